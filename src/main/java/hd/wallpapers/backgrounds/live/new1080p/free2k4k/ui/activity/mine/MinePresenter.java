/*
 * Builds the entries handed to the view: an album tile, the wallpaper currently in use and the
 * user's saved effect configs, and handles clicks on them, picture import and storage permissions.
 * loadData rebuilds the list from the stored current wallpaper and the first page of saved
 * effects, and loadMoreData appends later pages; both build off the main thread with RxJava and
 * deliver on the main thread. The isLoading flag and mPage counter are shared by the two loads,
 * and mData is the one list both fill. onCompress writes imported pictures into the amberPic
 * folder whose file names the loads turn into cover paths.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.mine;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.permission.PermissionProxy;
import com.prisanex.wplibrary.permission.PermissionRequestListener;
import com.prisanex.wplibrary.service.wallpaper.AmberLiveWallpaperService;
import com.prisanex.wplibrary.utils.AppUtils;
import com.prisanex.wplibrary.utils.Base64Utils;
import com.prisanex.wplibrary.utils.ImageUtil;
import com.prisanex.wplibrary.utils.pools.AmberThreadPool;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MinePresenter implements MineContract.Presenter {

    /**
     * Set when a load starts and cleared when it completes or fails. A call to loadData or
     * loadMoreData while it is set returns without doing anything.
     */
    private boolean isLoading = false;
    private Context mContext;
    private MineContract.View mView;

    private WallPaperSharePreference mPreference;

    private Gson mGson;

    /**
     * Page number loadMoreData passes to readUserCreateEffects; loadData always reads page 0
     * itself and then sets this to 1.
     */
    private int mPage = 0;
    /**
     * Number of saved effects asked for per read, so one load adds at most this many effect
     * entries, plus the album tile and the current-wallpaper entry on a first load.
     */
    private final int PAGE_COUNT = 100;
    /**
     * The one list handed to the view on every update: loadData clears and refills it,
     * loadMoreData appends to it, and both touch it only in callbacks on the main thread.
     */
    private List<MineEntity> mData;

    private PermissionProxy permissionProxy;

    /**
     * Suffix marking pictures imported from the album: onCompress appends it to the saved file
     * name, and a background file name ending in it is used as the cover file name unchanged.
     */
    public static final String ALBUM_FILE="_album";

    /**
     * Background pool used by onCompress; taken from the application-wide component, not injected.
     */
    private AmberThreadPool mPool;

    @Inject
    public MinePresenter(Context context,PermissionProxy permissionProxy,MineContract.View view,WallPaperSharePreference preference){
        this.mContext = context;
        this.mView = view;
        // A single Gson instance serves both parsing the stored current config and re-serializing
        // each saved effect.
        this.mGson = new Gson();
        this.mPreference = preference;
        this.mData = new ArrayList<>();
        this.permissionProxy = permissionProxy;
        mPool = AmberWallpaperApplication.get().getAppComponent().provideAmberThreadPool();
    }

    @Override
    public void loadData() {
        if (isLoading) return;

        isLoading = true;

        // Wraps the preference store in a one-item stream; RxJava runs the map on the scheduler of
        // the subscribeOn nearest the source, here newThread, and observeOn delivers the list to
        // the Android main thread, where mData and the view are touched.
        Observable.just(mPreference)
                .map(new Function<WallPaperSharePreference, List<MineEntity>>() {
                    @Override
                    public List<MineEntity> apply(WallPaperSharePreference preference) throws Exception {
                        List<MineEntity> mineEntities = new ArrayList<>();
                        // The album tile is always the first entry, so the current wallpaper and
                        // the saved effects follow it.
                        MineEntity addPic = new MineEntity(R.mipmap.item_add_mine_pic, false, MineEntity.FuncType.ALBUM);
                        mineEntities.add(addPic);
                        // The raw stored config string is kept as well as the parsed object,
                        // because a matched saved effect is given this exact string rather than a
                        // fresh serialization.
                        String currentWpUri = mPreference.getCurrentWpUri();
                        String configStr = mPreference.getCurrentWpEffectConfig();
                        ParticleAllNewConfig currentConfig = null;
                        boolean ishave = false;
                        //当前正在使用的特效or图片
                        if(!TextUtils.isEmpty(configStr)){
                            currentConfig = mGson.fromJson(configStr,ParticleAllNewConfig.class);
                            // The current entry is added only while the live wallpaper service is
                            // in use; otherwise the current config can still appear below as a
                            // matching saved effect.
                            if (AmberLiveWallpaperService.isWallpaperUsed(mContext)){
                                // A stored hash of 0 is treated as unset and filled with the
                                // parsed config's hashCode, the same value compareTo uses to match
                                // saved effects.
                                if(mPreference.getCurrentWpHashCode()==0){
                                    mPreference.setCurrentWpHaseCode(currentConfig.hashCode());
                                }
                                // Starts as an effect entry whose status comes from a second call
                                // to the service check this branch has just passed.
                                MineEntity entity = new MineEntity(currentConfig.getCurrentEffectPicturePath(), AmberLiveWallpaperService.isWallpaperUsed(mContext),MineEntity.FuncType.CREATE_EFFECT);
                                // An effect with none of the four features on (overlay, particle
                                // touch, ripple touch, sticky) is shown as a plain picture
                                // instead.
                                if(currentConfig!=null&&!currentConfig.isOverlayFunctionOpen()&&
                                        !currentConfig.isParticleTouchEffectOpen()&&!currentConfig.isRippleTouchEffectOpen()&&
                                        !currentConfig.isStickyFunctionOpen()){
                                    entity.setType(MineEntity.FuncType.PIC);
                                }
                                // For a non-system background the cover is derived from the file
                                // name inside amberPic on external storage: a name ending in
                                // _album is used as is, and a name like sea.jpg becomes
                                // amberPic/sea_preview; a name with neither the suffix nor a dot
                                // leaves the cover unchanged here.
                                if(currentConfig!=null&&!currentConfig.isSystemPicImage()){
                                    File folder = new File(Environment.getExternalStorageDirectory(), "amberPic");
                                    if(currentConfig.getBgFileName().endsWith(ALBUM_FILE)){
                                        entity.setStrCover(folder.getAbsolutePath()+"/"+currentConfig.getBgFileName());
                                    }else if(currentConfig.getBgFileName().contains(".")){
                                        String imgName = currentConfig.getBgFileName().substring(0, currentConfig.getBgFileName().lastIndexOf("."));
                                        entity.setStrCover(folder.getAbsolutePath()+"/"+imgName+"_preview");
                                    }

                                }
                                // A non-empty cover path stored in the config overrides whatever
                                // cover was derived above.
                                if(!TextUtils.isEmpty(currentConfig.getConverPath())){
                                    entity.setStrCover(currentConfig.getConverPath());
                                }
                                entity.setSystemPic(currentConfig.isSystemPicImage());
                                entity.setConfig(configStr);
                                entity.setFileName(currentConfig.getBgFileName());
                                // Records that the current config is already listed, so its saved
                                // copy is skipped below and does not appear twice.
                                ishave=true;
                                mineEntities.add(entity);
                            }
                        }else{
                            // Without a stored effect config, a plain picture URI is shown as the
                            // current entry, again only while the wallpaper service is in use and
                            // the URI is non-empty.
                            if(AmberLiveWallpaperService.isWallpaperUsed(mContext)){
                                if(!TextUtils.isEmpty(currentWpUri)) {
                                    MineEntity entity = new MineEntity(currentWpUri, AmberLiveWallpaperService.isWallpaperUsed(mContext), MineEntity.FuncType.PIC);
                                    mineEntities.add(entity);
                                }
                            }
                        }
                        // Always reads page 0, whatever mPage holds, since this call rebuilds the
                        // list from the start.
                        List<ParticleAllNewConfig> configs = mPreference.readUserCreateEffects(0, PAGE_COUNT);
                        if(configs!=null){
                            for(int i=0;i<configs.size();i++){
                                ParticleAllNewConfig config = configs.get(i);
                                String json = mGson.toJson(config);
                               // With no current config every saved effect is listed with status
                               // false, serialized back to JSON for its click handlers.
                               if(TextUtils.isEmpty(configStr)) {
                                   MineEntity entity = new MineEntity(config.getCurrentEffectPicturePath(), false,MineEntity.FuncType.CREATE_EFFECT);
                                   if(!config.isOverlayFunctionOpen()&&
                                           !config.isParticleTouchEffectOpen()&&!config.isRippleTouchEffectOpen()&&
                                           !config.isStickyFunctionOpen()){
                                       entity.setType(MineEntity.FuncType.PIC);
                                   }
                                   if(config!=null&&!config.isSystemPicImage()){
                                       File folder = new File(Environment.getExternalStorageDirectory(), "amberPic");
                                       if(config.getBgFileName().endsWith(ALBUM_FILE)){
                                           entity.setStrCover(folder.getAbsolutePath()+"/"+config.getBgFileName());
                                       }else if(config.getBgFileName().contains(".")){
                                           String imgName = config.getBgFileName().substring(0, config.getBgFileName().lastIndexOf("."));
                                           entity.setStrCover(folder.getAbsolutePath()+"/"+imgName+"_preview");
                                       }
                                   }
                                   entity.setSystemPic(config.isSystemPicImage());
                                   entity.setConfig(json);
                                   entity.setFileName(config.getBgFileName());
                                   mineEntities.add(entity);
                               }else{
                                   // Saved effects are matched to the current config by hashCode
                                   // through compareTo.
                                   if(currentConfig!=null&&compareTo(currentConfig,config)){
                                       // The matching saved effect is listed only when the current
                                       // entry was not added above, which happens only when the
                                       // service is not in use; otherwise it is skipped to avoid a
                                       // duplicate.
                                       if(!AmberLiveWallpaperService.isWallpaperUsed(mContext)&&!ishave){
                                           MineEntity entity = new MineEntity(config.getCurrentEffectPicturePath(), AmberLiveWallpaperService.isWallpaperUsed(mContext),MineEntity.FuncType.CREATE_EFFECT);
                                           if(config!=null&&!config.isOverlayFunctionOpen()&&
                                                   !config.isParticleTouchEffectOpen()&&!config.isRippleTouchEffectOpen()&&
                                                   !config.isStickyFunctionOpen()){
                                               entity.setType(MineEntity.FuncType.PIC);
                                           }
                                           if(config!=null&&!config.isSystemPicImage()){
                                               File folder = new File(Environment.getExternalStorageDirectory(), "amberPic");
                                               if(config.getBgFileName().endsWith(ALBUM_FILE)){
                                                   entity.setStrCover(folder.getAbsolutePath()+"/"+config.getBgFileName());
                                               }else if(config.getBgFileName().contains(".")){
                                                   String imgName = config.getBgFileName().substring(0, config.getBgFileName().lastIndexOf("."));
                                                   entity.setStrCover(folder.getAbsolutePath()+"/"+imgName+"_preview");
                                               }


                                           }
                                           entity.setSystemPic(config.isSystemPicImage());
                                           // Unlike the other saved entries, this one carries the
                                           // stored current-config string, so clicking it opens
                                           // the config as it was stored.
                                           entity.setConfig(configStr);
                                           entity.setFileName(config.getBgFileName());
                                           mineEntities.add(entity);
                                       }
                                   }else{
                                       // A saved effect that is not the current one is listed with
                                       // status false and its own serialized JSON.
                                       MineEntity entity = new MineEntity(config.getCurrentEffectPicturePath(), false,MineEntity.FuncType.CREATE_EFFECT);
                                       if(config!=null&&!config.isOverlayFunctionOpen()&&
                                               !config.isParticleTouchEffectOpen()&&!config.isRippleTouchEffectOpen()&&
                                               !config.isStickyFunctionOpen()){
                                           entity.setType(MineEntity.FuncType.PIC);
                                       }
                                       if(config!=null&&!config.isSystemPicImage()){
                                           File folder = new File(Environment.getExternalStorageDirectory(), "amberPic");
                                           if(config.getBgFileName().endsWith(ALBUM_FILE)){
                                               entity.setStrCover(folder.getAbsolutePath()+"/"+config.getBgFileName());
                                           }else if(config.getBgFileName().contains(".")){
                                               String imgName = config.getBgFileName().substring(0, config.getBgFileName().lastIndexOf("."));
                                               entity.setStrCover(folder.getAbsolutePath()+"/"+imgName+"_preview");
                                           }


                                       }
                                       entity.setSystemPic(config.isSystemPicImage());
                                       entity.setConfig(json);
                                       entity.setFileName(config.getBgFileName());
                                       mineEntities.add(entity);
                                   }
                               }
                            }
                        }
                        return mineEntities;


                    }
                })
                .subscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MineEntity>>() {
                    @Override
                    public void accept(List<MineEntity> mineEntities) throws Exception {
                        // A successful load resets paging to 1, so the next loadMoreData reads the
                        // page after page 0, and replaces all earlier entries.
                        if(mineEntities!=null&&mineEntities.size()>0){
                            mPage = 1;
                            mData.clear();
                            mData.addAll(mineEntities);
                            // The view receives mData itself, the same list later loads clear or
                            // extend.
                            mView.onUpdateView(mData);
                        }else{
                            mView.onLoadNoData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // The flag is cleared here because a stream ending in error never reaches
                        // the completion action below.
                        isLoading = false;
                        mView.onLoadError(throwable.getMessage());
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // After the single list is delivered the stream completes, and this is
                        // where a successful load releases the loading flag.
                        isLoading = false;
                    }
                });


    }

    @Override
    public void loadMoreData() {
        if (isLoading) return;

        isLoading = true;

        Observable.just(mPreference)
                .map(new Function<WallPaperSharePreference, List<MineEntity>>() {
                    @Override
                    public List<MineEntity> apply(WallPaperSharePreference preference) throws Exception {
                        List<MineEntity> mineEntities = new ArrayList<>();
                        String configStr = mPreference.getCurrentWpEffectConfig();
                        // Gson gives null for a null or empty string, and in that case the
                        // empty-config branch below handles every entry, so a null currentConfig
                        // is never dereferenced.
                        ParticleAllNewConfig currentConfig = mGson.fromJson(configStr,ParticleAllNewConfig.class);
                        // Reads from mPage, which only loadData and the success path below move.
                        List<ParticleAllNewConfig> configs = mPreference.readUserCreateEffects(mPage, PAGE_COUNT);
                        if(configs!=null){
                            for(int i=0;i<configs.size();i++){
                                ParticleAllNewConfig config = configs.get(i);
                                String json = mGson.toJson(config);
                                // Entries are built as in loadData, but a later page adds no album
                                // tile and no current-wallpaper entry; those come only from
                                // loadData.
                                if(TextUtils.isEmpty(configStr)) {
                                    MineEntity entity = new MineEntity(config.getCurrentEffectPicturePath(), false,MineEntity.FuncType.CREATE_EFFECT);
                                    if(!config.isOverlayFunctionOpen()&&
                                            !config.isParticleTouchEffectOpen()&&!config.isRippleTouchEffectOpen()&&
                                            !config.isStickyFunctionOpen()){
                                        entity.setType(MineEntity.FuncType.PIC);
                                    }
                                    if(config!=null&&!config.isSystemPicImage()){
                                        File folder = new File(Environment.getExternalStorageDirectory(), "amberPic");
                                        if(config.getBgFileName().endsWith(ALBUM_FILE)){
                                            entity.setStrCover(folder.getAbsolutePath()+"/"+config.getBgFileName());
                                        }else if(config.getBgFileName().contains(".")){
                                            String imgName = config.getBgFileName().substring(0, config.getBgFileName().lastIndexOf("."));
                                            entity.setStrCover(folder.getAbsolutePath()+"/"+imgName+"_preview");
                                        }
                                    }
                                    entity.setConfig(json);
                                    entity.setFileName(config.getBgFileName());
                                    mineEntities.add(entity);
                                }else{
                                    if(currentConfig!=null&&compareTo(currentConfig,config)){
                                        // The matching saved effect is listed only while the
                                        // service is not in use; while it is in use, the entry
                                        // loadData put near the top already stands for it.
                                        if(!AmberLiveWallpaperService.isWallpaperUsed(mContext)){
                                            MineEntity entity = new MineEntity(config.getCurrentEffectPicturePath(), AmberLiveWallpaperService.isWallpaperUsed(mContext),MineEntity.FuncType.CREATE_EFFECT);
                                            if(config!=null&&!config.isOverlayFunctionOpen()&&
                                                    !config.isParticleTouchEffectOpen()&&!config.isRippleTouchEffectOpen()&&
                                                    !config.isStickyFunctionOpen()){
                                                entity.setType(MineEntity.FuncType.PIC);
                                            }
                                            if(config!=null&&!config.isSystemPicImage()){
                                                File folder = new File(Environment.getExternalStorageDirectory(), "amberPic");
                                                if(config.getBgFileName().endsWith(ALBUM_FILE)){
                                                    entity.setStrCover(folder.getAbsolutePath()+"/"+config.getBgFileName());
                                                }else if(config.getBgFileName().contains(".")){
                                                    String imgName = config.getBgFileName().substring(0, config.getBgFileName().lastIndexOf("."));
                                                    entity.setStrCover(folder.getAbsolutePath()+"/"+imgName+"_preview");
                                                }
                                            }
                                            entity.setSystemPic(config.isSystemPicImage());
                                            // As in loadData, the matched entry carries the stored
                                            // current-config string rather than a re-serialized
                                            // copy.
                                            entity.setConfig(configStr);
                                            entity.setFileName(config.getBgFileName());
                                            mineEntities.add(entity);
                                        }
                                    }else{
                                        MineEntity entity = new MineEntity(config.getCurrentEffectPicturePath(), false,MineEntity.FuncType.CREATE_EFFECT);
                                        if(!config.isOverlayFunctionOpen()&&
                                                !config.isParticleTouchEffectOpen()&&!config.isRippleTouchEffectOpen()&&
                                                !config.isStickyFunctionOpen()){
                                            entity.setType(MineEntity.FuncType.PIC);
                                        }
                                        if(config!=null&&!config.isSystemPicImage()){
                                            File folder = new File(Environment.getExternalStorageDirectory(), "amberPic");
                                            if(config.getBgFileName().endsWith(ALBUM_FILE)){
                                                entity.setStrCover(folder.getAbsolutePath()+"/"+config.getBgFileName());
                                            }else if(config.getBgFileName().contains(".")){
                                                String imgName = config.getBgFileName().substring(0, config.getBgFileName().lastIndexOf("."));
                                                entity.setStrCover(folder.getAbsolutePath()+"/"+imgName+"_preview");
                                            }
                                        }
                                        entity.setConfig(json);
                                        entity.setFileName(config.getBgFileName());
                                        mineEntities.add(entity);
                                    }
                                }
                            }
                        }
                        return mineEntities;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MineEntity>>() {
                    @Override
                    public void accept(List<MineEntity> mineEntities) throws Exception {
                        if(mineEntities!=null&&mineEntities.size()>0){
                            // mPage moves only when a page returned entities. After an empty result
                            // the next call reads the same page again.
                            mPage++;
                            // Appends to the list loadData filled, then hands the whole list to
                            // the view, not just the new page.
                            mData.addAll(mineEntities);
                            mView.onUpdateView(mData);
                        }else{
                            // An empty page leaves mData untouched and only tells the view there
                            // is nothing more to show.
                            mView.onLoadMoreNoData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Cleared here for the same reason as in loadData: an error ends the
                        // stream without running the completion action.
                        isLoading = false;
                        mView.onLoadMoreError(throwable.getMessage());
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        isLoading = false;
                    }
                });

    }

    /**
     * Two configs count as the same when their hashCode values are equal, the same value loadData
     * stores as the current wallpaper hash.
     */
    private boolean compareTo(ParticleAllNewConfig config1,ParticleAllNewConfig config2){
        return config1.hashCode()==config2.hashCode();
    }

    @Override
    public void onClickToDetailWithEffect(final MineEntity data) {
        // Rebuilds the config from the JSON stored on the entity; if it parses to null, for
        // instance from a null or empty string, the click does nothing.
        ParticleAllNewConfig config = mGson.fromJson(data.getConfig(),ParticleAllNewConfig.class);
        if (config == null) return;
        // Passes the entity's status flag, which the loads set from the wallpaper service check,
        // along with the parsed config.
        mView.onTransformWithConfig(data.isStatus(),config);
    }

    @Override
    public void onClickToDetailWithPic(final MineEntity data) {
        // Same parsing as the effect click, but forwards the config first and the status second to
        // the review-detail transition.
        ParticleAllNewConfig config = mGson.fromJson(data.getConfig(),ParticleAllNewConfig.class);
        if (config == null) return;
        mView.onTransformToReviewDetail(config, data.isStatus());
    }

    @Override
    public void onCompress(final String uri) {
        // Compression runs on the shared thread pool, so the method returns at once and the view
        // gets no callback when the file is written or fails.
        mPool.addTask(new Runnable() {
            @Override
            public void run() {
                // The output name is the encoded URI plus the _album suffix, the form loadData
                // later recognises and uses directly as a cover file name in amberPic.
                String encodedUri= Base64Utils.setEncryption(uri);
                String imgName=encodedUri+ALBUM_FILE;
                File folder = new File(Environment.getExternalStorageDirectory(), "amberPic");
                String path = folder.getAbsolutePath()+"/"+imgName;
                try {
                    // Targets a third of the screen in each direction, for example 360 by 640 on a
                    // 1080 by 1920 screen, saved as JPEG at quality 70.
                    ImageUtil.compressImage(new File(uri), AppUtils.getPhoneScreenWidth(mContext)/3,
                            AppUtils.getPhoneScreenHeight(mContext)/3,
                            Bitmap.CompressFormat.JPEG, 70, path);
                } catch (IOException e) {
                    // An IOException is only printed; the caller is not told.
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void selectedPicture() {
        // Both storage permissions must already be held for the view to be told at once; holding
        // only one still triggers a request for both.
        if(permissionProxy.isGrant(Manifest.permission.READ_EXTERNAL_STORAGE)&&
                permissionProxy.isGrant(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            mView.grantPermissionSuccessful();
        }else{
            // The view is told only when the request succeeds; a refusal runs the empty failure
            // callback and the view hears nothing.
            permissionProxy.requestPermission(new PermissionRequestListener() {
                        @Override
                        public void permissionSuccess() {

                            mView.grantPermissionSuccessful();
                        }

                        @Override
                        public void permissionFailed() {

                        }
                    },
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
}
