/*
 * Drives the particle wallpaper editor screen. It reads the launch intent to learn which picture
 * and saved effect config to show. It then loads the background from the bitmap cache, a local
 * file or the picture downloader, and tells the view what to draw. Saving stores the edited config
 * in preferences and keeps its JSON, which applying later writes as the current effect config.
 * Applying either posts bus events to refresh an already active wallpaper service and closes the
 * screen, or asks the view to open the system wallpaper chooser, whose outcome arrives in
 * onActivityResult. setParamConfig has to run first, because it fills the path, file name and
 * pick-source fields that the other methods read.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.effects.PictureScaleConfig;
import com.prisanex.wplibrary.effects.StickyInfo;
import com.prisanex.wplibrary.event.FirstUseTouchEffectEvent;
import com.prisanex.wplibrary.event.SaveEffectFinishDetailEvent;
import com.prisanex.wplibrary.event.UpdateWallpaperServiceEvent;
import com.prisanex.wplibrary.event.UseParticleAndSetWpSuccEvent;
import com.prisanex.wplibrary.event.UseParticleInColorEvent;
import com.prisanex.wplibrary.event.UseParticleInMineEvent;
import com.prisanex.wplibrary.event.UseSystemPicEvent;
import com.prisanex.wplibrary.event.WpSystemActivityBackEvent;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.filedownload.ProgressListener;
import com.prisanex.wplibrary.service.wallpaper.AmberLiveWallpaperService;
import com.prisanex.wplibrary.service.wallpaper.GdxWallpaperService;
import com.prisanex.wplibrary.utils.AmberLruCacheBitmap;
import com.prisanex.wplibrary.utils.AppUtils;
import com.prisanex.wplibrary.utils.AssetsUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class Particle2DetailPresenter implements Particle2DetailContract.Presenter ,ProgressListener {

  private Context mContext;

  private Particle2DetailContract.View mView;

  private AmberLruCacheBitmap lruCacheBitmap;

  private WallPaperSharePreference mPreference;

  private AmberPicDownload mAmberPicDownload;

  /**
   * Path of the background picture. For a system-picked picture it is a local file path; otherwise
   * it is the value handed to the downloader. onCheckFilePath falls back to the stored current
   * wallpaper URI when none is given.
   */
  private String mCurrentImagePath;

  /**
   * JSON of the last saved config. It stays null until onSaveWallpaperConfig runs, and while it is
   * null or empty onSetWallpaper leaves the stored effect config untouched.
   */
  private String mStrConfig;

  /**
   * Tracks whether the bottom edit panel is showing; it starts true and flips on each arrow click.
   */
  private boolean isBottomLayoutOpen = true;

  private boolean isSystemPickImage = false;

  /**
   * Picture id without its .jpg ending, or a full name containing "_album". It also serves as the
   * bitmap cache key.
   */
  private String mFileName;

  /**
   * Config from the last save. It is the same object the view passed in, after this presenter has
   * filled in its picture fields.
   */
  private ParticleAllNewConfig savedConfig;


  /**
   * Config handed in through the intent when an existing creation is reopened; null for a new
   * edit.
   */
  private ParticleAllNewConfig mLastConfig;

  private List<String> mTouchTitleArray;

  private List<String> mOverlayTitleArray;

  /**
   * Scale and crop of the background; for a new edit it is replaced by the value from the intent.
   */
  private PictureScaleConfig rect = new PictureScaleConfig();

  @Inject
  public Particle2DetailPresenter(Context mContext, Particle2DetailContract.View view,
      AmberLruCacheBitmap lruCacheBitmap, WallPaperSharePreference preference,
      AmberPicDownload amberPicDownload) {
    this.mContext = mContext;
    this.mView = view;
    this.mPreference = preference;
    this.mAmberPicDownload = amberPicDownload;
    this.lruCacheBitmap = lruCacheBitmap;
    // The title lists are read once here. When saving, the touch list is indexed by the config's
    // particle touch effect index.
    mPreference.setNeedRefreshTouchType(false);
    mOverlayTitleArray = AssetsUtils.queryParticleListByType(mContext, "Overlay");
    mTouchTitleArray = AssetsUtils.queryParticleListByType(mContext, "Toucheffect");
  }

  @Override
  public void setParamConfig(Intent intent) {
    mLastConfig = (ParticleAllNewConfig) intent.getSerializableExtra(
        Particle2DetailActivity.USER_SELECT_PARTICLE_CONFIG);
    // Reopening an existing creation takes everything from its config; a new edit takes picture
    // path, id and source from separate extras.
    if (mLastConfig != null) {
      mView.onUpdateConfigInListener(mLastConfig);
      isSystemPickImage = mLastConfig.isSystemPicImage();
      mCurrentImagePath = isSystemPickImage ? mLastConfig.getBgFileName()
          : mLastConfig.getCurrentEffectPicturePath();
      // Stripping .jpg gives the cache key, so "abc.jpg" becomes "abc".
      mFileName = mLastConfig.getBgFileName().replace(".jpg", "");
    } else {
      mCurrentImagePath = intent.getStringExtra(Particle2DetailActivity.CURRENT_EXTRA_FILE_PATH);
      mFileName = intent.getStringExtra(Particle2DetailActivity.CURRENT_EXTRA_FILE_PICTURE_ID);
      isSystemPickImage = intent.getBooleanExtra(Particle2DetailActivity.CURRENT_EXTRA_IS_SYSTEM_PICK, false);

      rect = (PictureScaleConfig) intent.getSerializableExtra(
          Particle2DetailActivity.USER_SELECT_IMAGE_SELELCT_CONFIG);

      // Runs before the branch below, so an empty path is first replaced by the stored wallpaper
      // URI.
      onCheckFilePath();

      if (isSystemPickImage) {
        mView.onUpdateConfig(rect, mCurrentImagePath, true);
        // The stored URI carries a "file:" prefix, which onCheckFilePath strips again by cutting
        // five characters.
        mPreference.setCurrentWpUri("file:" + mCurrentImagePath);
      } else {
        // Album names are used as they are and others get .jpg appended: "abc" gives "abc.jpg",
        // "x_album" stays "x_album", and a null id gives null.
        String bgFileName = mFileName != null ? mFileName.contains("_album") ? mFileName
            : mFileName + ".jpg" : null;
        mView.onUpdateConfig(rect, bgFileName, isSystemPickImage);
        mPreference.setCurrentWpUri("file:" + mAmberPicDownload.getPicDir() + File.separator + bgFileName);
      }
      mPreference.setCurrentWpUriIsSystemPic(isSystemPickImage);
    }

    // A cache hit is drawn at once. On a miss, a system-picked picture is read from its file and
    // any other picture is fetched through the downloader, which answers in onSuccess.
    Bitmap bitmapFromMemCache = lruCacheBitmap.getBitmapFromMemCache(mFileName);
    if (bitmapFromMemCache != null) {
      mView.onUpdateBackgroundWithCachePicture(bitmapFromMemCache, rect);
    } else {
      if (isSystemPickImage) {
        mView.onUpdateBackgroundWithFilePicture(new File(mCurrentImagePath), rect);
      } else {
        findWallPaper(mCurrentImagePath, mFileName);
      }
    }
  }

  @Override
  public void onBottomArrowClick() {
    if (isBottomLayoutOpen) {//底部栏已打开
      mView.onHiddenEditParticleView();
    } else {//底部栏已关闭
      mView.onShowEditParticleView();
    }
    isBottomLayoutOpen = !isBottomLayoutOpen;
  }


  @Override
  public void onSaveWallpaperConfig(ParticleAllNewConfig config) {
    if (config == null) return;
    savedConfig = config;
    // The picture fields are written into the caller's config object itself, since savedConfig
    // refers to that same object.
    savedConfig.setCurrentEffectPicturePath(mCurrentImagePath);
    // A system-picked picture keeps the bg file name it already had; other pictures get the same
    // naming rule as in setParamConfig.
    if (!isSystemPickImage) {
      if (mFileName.contains("_album")) {
        savedConfig.setBgFileName(mFileName);
      } else {
        savedConfig.setBgFileName(mFileName + ".jpg");
      }
    }

    HashMap<String, String> map = new HashMap<>();
    String shapes = "";
    List<StickyInfo> outputInfo = null;
    if (config.isStickyFunctionOpen()) {
      outputInfo = config.getStickyOutputInfos();
      // Builds a suffix from the second "_" segment of each sticky name, or from the third when
      // the second is "area". For example, "a_heart_1" adds "_heart", "b_area_circle" adds
      // "_circle", and "b_area" adds nothing.
      for (StickyInfo info : outputInfo) {
        if (info == null) {
          continue;
        }
        if (TextUtils.isEmpty(info.stickyName)) continue;
        String[] itemSplit = info.stickyName.split("_");
        // A name without "_" has no shape segment, nor has an "area" one that ends the name.
        if (itemSplit.length > 1) {
          if (itemSplit[1].equalsIgnoreCase("area")) {
            if (itemSplit.length > 2) {
              shapes += "_" + itemSplit[2];
            }
            continue;
          }
          shapes += "_" + itemSplit[1];
        }
      }
    }

    int particleEffectIndex = config.getParticleTouchEffectIndex();
    config.isRippleTouchEffectOpen();
    String touch = "";
    if (config.isParticleTouchEffectOpen()) {
      // The index must lie within the touch title list, and the title needs at least two "_"
      // segments; a title "t_fire_x" gives "fire_".
      String leftTouchTitleStr = mTouchTitleArray.get(particleEffectIndex);
      String[] itemTouchSplit = leftTouchTitleStr.split("_");
      touch = itemTouchSplit[1] + "_";
    }


    if (!isSystemPickImage) {
      AmberWallpaperApplication.get().getAmberStatistical().onSendAllEvent(
          "editor_creation_save", map);
    } else {
      AmberWallpaperApplication.get().getAmberStatistical().onSendAllEvent(
          "editor_own_creation_save", map);
    }
    // The cover path is copied from the effect picture path set above.
    savedConfig.setConverPath(savedConfig.getCurrentEffectPicturePath());

    mPreference.saveUserCreateEffects(savedConfig);

    Gson gson = new Gson();
    // Keeps the JSON so that onSetWallpaper can store it as the current effect config.
    mStrConfig = gson.toJson(savedConfig);
    mView.onShowToast(
        mContext.getResources().getString(R.string.save_wallpaper_effect_successfully));
  }

  /**
   * 应用生效点击:
   * 如果壁纸服务正在使用,发送几个EventBus来刷新,
   * 否则拉起系统壁纸界面，请求生效
   */
  @Override
  public void onSetWallpaper(int fromScene) {
    // need_jump records whether the system chooser has to be opened.
    HashMap<String, String> map = new HashMap<>();
    if (!TextUtils.isEmpty(mStrConfig)) {
      mPreference.setCurrentWpEffectConfig(mStrConfig);
    }
    Log.d("particle2","onSetWallpaper: ==="+mStrConfig);
    // An active service or an already used wallpaper can be updated in place through the bus;
    // otherwise the system chooser has to be shown.
    if (AppUtils.isServiceRunning(mContext,
        GdxWallpaperService.class.getName()) || AmberLiveWallpaperService.isWallpaperUsed(mContext)) {
      map.put("need_jump", "false");
      if (!isSystemPickImage) {
        AmberWallpaperApplication.get().getAmberStatistical().onSendAllEvent(
            "editor_creation_click_set", map);
      } else {
        AmberWallpaperApplication.get().getAmberStatistical().onSendAllEvent(
            "editor_own_creation_click_set", map);
      }
      // The first-use flag is cleared as the event is posted, so the event fires only once across
      // calls.
      if (mPreference.getFirstUseTouchEffectAndSave()) {
        mPreference.setFirstUseTouchEffectAndSave(false);
        EventBus.getDefault().post(new FirstUseTouchEffectEvent());
      }
      // fromScene 0 with a non-system picture posts the success event, while 1 and 2 post the mine
      // and color events. Any other case, including 0 with a system-picked picture, posts no scene
      // event.
      if (!isSystemPickImage && fromScene == 0) {
        EventBus.getDefault().post(new UseParticleAndSetWpSuccEvent());
      } else {
        if (fromScene == 1) {
          EventBus.getDefault().post(new UseParticleInMineEvent());
        } else if (fromScene == 2) {
          EventBus.getDefault().post(new UseParticleInColorEvent());
        }
      }
      if (savedConfig != null) {
        // Stores the saved config's hash as the current one; this is skipped when nothing was
        // saved.
        mPreference.setCurrentWpHaseCode(savedConfig.hashCode());
      }
      EventBus.getDefault().post(new SaveEffectFinishDetailEvent());
      mPreference.setNeedRefreshTouchTypeService(true);
      if (!isSystemPickImage) {
        AmberWallpaperApplication.get().getAmberStatistical().onSendAllEvent(
            "editor_creation_set_ok", new HashMap<>());
      } else {
        AmberWallpaperApplication.get().getAmberStatistical().onSendAllEvent(
            "editor_own_creation_set_ok", new HashMap<>());
      }
      // Carries the saved config, which is null when nothing was saved while this presenter
      // existed.
      EventBus.getDefault().post(new UpdateWallpaperServiceEvent(false, savedConfig));
      mView.onActivityFinished();
    } else {
      map.put("need_jump", "true");
      if (!isSystemPickImage) {
        AmberWallpaperApplication.get().getAmberStatistical().onSendAllEvent(
            "editor_creation_click_set", map);
      } else {
        AmberWallpaperApplication.get().getAmberStatistical().onSendAllEvent(
            "editor_own_creation_click_set", map);
      }
      if (isSystemPickImage) {
        // Listeners receive the system-picked path before the chooser opens.
        EventBus.getDefault().post(new UseSystemPicEvent(mCurrentImagePath));
      }


      // An exception from opening the chooser is passed to the view's exception callback instead
      // of leaving the method.
      try {
        mView.onLaunchWallpaperChooseOld();
      } catch (Exception e) {
        e.printStackTrace();
        mView.onLaunchWallpaperChooseOldException();
      }
      // Set in both branches, so the refresh flag is raised whether or not the chooser was needed.
      mPreference.setNeedRefreshTouchTypeService(true);
    }
  }

  /**
   * Applies the config the screen was opened with, unchanged. It follows the same two paths as
   * onSetWallpaper but sends no scene or statistics events.
   */
  @Override
  public void onReviewSetWallpaper() {
    Log.d("particle2", "onReviewSetWallpaper: ");
    Gson gson = new Gson();
    String wpjson = gson.toJson(mLastConfig);
    if (wpjson != null && !wpjson.isEmpty()) {
      mPreference.setCurrentWpEffectConfig(wpjson);
    }

    if (AppUtils.isServiceRunning(mContext,
        GdxWallpaperService.class.getName()) || AmberLiveWallpaperService.isWallpaperUsed(mContext)) {
      if (mPreference.getFirstUseTouchEffectAndSave()) {
        mPreference.setFirstUseTouchEffectAndSave(false);
        EventBus.getDefault().post(new FirstUseTouchEffectEvent());
      }
      EventBus.getDefault().post(new SaveEffectFinishDetailEvent());
      EventBus.getDefault().post(new UpdateWallpaperServiceEvent(false, mLastConfig));
      mPreference.setNeedRefreshTouchType(true);
      mView.onActivityFinished();
    } else {
      if (isSystemPickImage) {
        EventBus.getDefault().post(new UseSystemPicEvent(mCurrentImagePath));
      }

      try {
        mView.onLaunchWallpaperChooseOld();
      } catch (Exception e) {
        e.printStackTrace();
        mView.onLaunchWallpaperChooseOldException();
      }

      mPreference.setNeedRefreshTouchType(true);
    }
  }

  /**
   * Handles the return from the system chooser. Success is judged only by whether the live
   * wallpaper is now in use, and the screen closes in both outcomes.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    EventBus.getDefault().post(new WpSystemActivityBackEvent());
    if (AmberLiveWallpaperService.isWallpaperUsed(mContext)) {
      EventBus.getDefault().post(new UseParticleAndSetWpSuccEvent());
      if (mPreference.getFirstUseTouchEffectAndSave()) {
        mPreference.setFirstUseTouchEffectAndSave(false);
        EventBus.getDefault().post(new FirstUseTouchEffectEvent());
      }

      EventBus.getDefault().post(new SaveEffectFinishDetailEvent());
      mPreference.setNeedRefreshTouchType(true);

      if (!isSystemPickImage) {
        AmberWallpaperApplication.get().getAmberStatistical().onSendAllEvent(
            "editor_creation_set_ok", new HashMap<>());
      } else {
        AmberWallpaperApplication.get().getAmberStatistical().onSendAllEvent(
            "editor_own_creation_set_ok", new HashMap<>());
      }
      mView.onActivityFinished();
    } else {
      mView.onShowToast(mContext.getResources().getString(R.string.set_wallpaper_failed));
      // On failure the stored effect config is cleared, so the JSON written before the chooser
      // opened is not kept.
      mPreference.setCurrentWpEffectConfig("");
      mView.onActivityFinished();
    }
  }


  @Override
  public ParticleAllNewConfig getLastConfig() {
    return mLastConfig;
  }

  /**
   * Only fills gaps: it returns at once when a path was given. For a non-system picture, the last
   * "/" segment of the stored URI becomes the file name, cut by four characters first unless it is
   * an album name, so "file:/d/abc.jpg" gives "abc". For a system pick, the five-character "file:"
   * prefix is removed, leaving the file path.
   */
  private void onCheckFilePath() {
    if (!TextUtils.isEmpty(mCurrentImagePath)) return;
    mCurrentImagePath = mPreference.getCurrentWpUri();  //默认正在使用图片文件名
    if (!isSystemPickImage) {
      if (mCurrentImagePath.isEmpty()) return;
      if (mCurrentImagePath.contains("_album")) {
        String[] fileSplitDirs = mCurrentImagePath.split("/");
        if (fileSplitDirs.length == 0) return;
        mFileName = fileSplitDirs[fileSplitDirs.length - 1];
      } else {
        String pureCurrentWpName = mCurrentImagePath.substring(0,
            mCurrentImagePath.length() - 4);
        String[] fileSplitNames = pureCurrentWpName.split("/");
        if (fileSplitNames.length == 0) return;
        mFileName = fileSplitNames[fileSplitNames.length - 1];
      }
      return;
    }

    if (mCurrentImagePath == null || mCurrentImagePath.length() == 0) {
      //什么都不做
    } else {
      mCurrentImagePath = mCurrentImagePath.substring(5,
          mCurrentImagePath.length());
    }
  }

  @Override
  public void onBackClick() {

  }

  /**
   * The picture id is passed as the download's name and this presenter as its listener, so
   * onSuccess receives the resulting file.
   */
  private void findWallPaper(String imageUrl, String path) {
    mAmberPicDownload.downloadPic(imageUrl, "", path, this);
  }

  /**
   * Runs both for a cached and for a fresh download; either way the file is drawn with the current
   * scale config.
   */
  @Override
  public void onSuccess(File file, boolean isCache) {
    mView.onUpdateBackgroundWithSystemPicture(file, rect);
  }

  @Override
  public void onFailed() {

  }

  @Override
  public void onProgress(long progress) {

  }

  @Override
  public void onStart() {

  }
}
