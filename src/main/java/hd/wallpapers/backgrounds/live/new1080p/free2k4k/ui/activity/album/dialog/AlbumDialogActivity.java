/*
 * Shows a small dialog-style window at the top of the screen promoting one album set, then lets
 * the user open that album. The album is either a fixed special album on the date "1031", or the
 * next entry in parallel resource arrays chosen by a push index kept in WallPaperSharePreference.
 * onCreate sizes the window, finds the views and fetches the preference store and downloader from
 * the app component. onStart, at most once per 12 hours for this instance, chooses the album,
 * advances the stored index, downloads the head image and wires both buttons. It also sends a show
 * event. "View more" opens AlbumSetDetailActivity with the chosen title, description, head URI and
 * pushPosition, then closes the dialog.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.amber.lib.statistical.StatisticalManager;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.filedownload.ProgressAdapter;
import com.prisanex.wplibrary.mvp.BaseDialogActivity;
import com.prisanex.wplibrary.utils.AppUtils;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.set.AlbumSetDetailActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 图集弹窗
 */
public class AlbumDialogActivity extends BaseDialogActivity {
    private ImageView mIvAlbumDialogPreviewImg;
    private TextView mTvAlbumDialogTxtTitle;
    private TextView mTvAlbumDialogTxtDesc;
    private ImageView mIvAlbumDialogIcon;
    private WallPaperSharePreference sharePreference;
    private AmberPicDownload amberPicDownload;


    private Context mContext;
    private HashMap<String, String> hashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ablbum_dialog);
        getWindow().setGravity(Gravity.TOP);
        mContext = this;
        // On O and later the window width is set to the screen width minus the result of
        // ConvertUtils.dip2px for 40. On earlier versions the width comes from the layout and
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            if (layoutParams != null) {
                layoutParams.width = AppUtils.getPhoneScreenWidth(mContext) - ConvertUtils.dip2px(mContext, 40);
                getWindow().setAttributes(layoutParams);
            }
        }
        mIvAlbumDialogPreviewImg = findViewById(R.id.iv_album_dialog_preview_img);
        mTvAlbumDialogTxtTitle = findViewById(R.id.tv_album_dialog_txt_title);
        mTvAlbumDialogTxtDesc = findViewById(R.id.tv_album_dialog_txt_desc);
        mIvAlbumDialogIcon = findViewById(R.id.iv_album_dialog_status_icon);
        // Both objects are needed by onStart and checkAlbumPushDetail, which run after onCreate.
        sharePreference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
        amberPicDownload = AmberWallpaperApplication.get().getAppComponent().provideAmberPicDownload();
    }

    /**
     * These fields are written by onStart and checkAlbumPushDetail and later read by the view-more
     * click listener. They keep their values between onStart calls on the same instance.
     */
    private int albumSetPushIndex;
    private String title, desc, headUri;
    /**
     * Starting at 0 means the first onStart of every new instance always passes the 12-hour check.
     */
    private long lastStartTime = 0;
    private int pushPosition;

    /**
     * Picks title, desc and headUri, and updates the stored push state. On "1031" (device time
     * zone) it uses the special strings, sets the show flag and stores the given index as the
     * before-index. pushPosition is then read back from the store. Otherwise it indexes the
     * arrays, stores index+1, and sets pushPosition to the stored value minus one, plus one if the
     * flag is set. Example: index 4 with the flag set stores 5 and gives pushPosition 4+1 = 5. An
     * index at or past the head array length changes nothing, so headUri keeps its earlier value
     * or stays null.
     */
    private void checkAlbumPushDetail(int albumSetPushIndex) {
        Date date = new Date(System.currentTimeMillis());
        // Latin digits in every locale, so the date can equal "1031".
        SimpleDateFormat format = new SimpleDateFormat("MMdd", Locale.US);
        String headSize = getString(R.string.album_head_pic_size);
        if (format.format(date).trim().equals("1031")) {
            // replaceFirst swaps the first "4 digits x 4 digits" run for album_head_pic_size. For
            // example, "pic_1080x1920.jpg" becomes "pic_" + headSize + ".jpg".
            headUri = mContext.getString(R.string.treat_trick_head_url).replaceFirst("\\d{4}x\\d{4}", headSize);
            title = mContext.getString(R.string.treat_trick_day_title);
            desc = mContext.getString(R.string.treat_trick_day_desc);
            sharePreference.setTreatAlbumAlbumShouldShow(true);
            sharePreference.setTreatAlbumAlbumBeforeIndex(albumSetPushIndex);
            pushPosition = sharePreference.getTreatAlbumAlbumBeforeIndex();
        } else {
            String[] headUriArray = getResources().getStringArray(R.array.array_album_set_head_url);
            if (albumSetPushIndex < headUriArray.length) {
                String[] descArray = getResources().getStringArray(R.array.array_album_set_desc);
                String[] titleArray = getResources().getStringArray(R.array.array_album_set_title);
                // Only the desc length is checked before indexing, so the title array needs at
                // least as many entries as the desc array.
                if (albumSetPushIndex < descArray.length) {
                    title = titleArray[albumSetPushIndex];
                    desc = descArray[albumSetPushIndex];
                    headUri = headUriArray[albumSetPushIndex].replaceFirst("\\d{4}x\\d{4}", headSize);
                }
                // Advancing the stored index makes the next dialog show the next album in the
                // arrays.
                sharePreference.setAlbumSetPushIndex(albumSetPushIndex + 1);
                pushPosition = sharePreference.getAlbumSetPushIndex() - 1;
                if (sharePreference.getTreatAlbumAlbumShouldShow()) {
                    pushPosition++;
                }
            }
        }

        mTvAlbumDialogTxtTitle.setText(title);
        mTvAlbumDialogTxtDesc.setText(desc);

        if (headUri != null) {
            // picName is the text after the last slash, minus the last four characters. For
            // example, ".../abc.jpg" gives "abc", which relies on a four-character extension such
            // as ".jpg".
            int nameIndex = headUri.lastIndexOf("/");
            String picName = headUri.substring(nameIndex + 1, headUri.length() - 4);
            amberPicDownload.downloadPic(headUri, "", picName + "_album", new ProgressAdapter() {
                @Override
                public void onSuccess(File file, boolean isCache) {
                    super.onSuccess(file, isCache);
                    // When the download succeeds, the status icon is hidden and the preview shows
                    // the downloaded file.
                    mIvAlbumDialogIcon.setVisibility(View.GONE);
                    mIvAlbumDialogPreviewImg.setImageURI(Uri.fromFile(file));
                }

                @Override
                public void onFailed() {
                    super.onFailed();
                    // When the download fails, the status icon stays visible and shows an error
                    // image instead.
                    mIvAlbumDialogIcon.setImageDrawable(ContextCompat.getDrawable(AlbumDialogActivity.this, R.mipmap.bg_album_dialog_error_icon));
                }

                @Override
                public void onStart() {
                    super.onStart();
                }
            });
        } else {
            // With no head image there is nothing to show, so the dialog closes without
            // displaying.
            finish();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // 1000*60*60*12 is 43,200,000 ms. Returning to the same instance within 12 hours therefore
        // does not pick a new album or advance the stored index again.
        if (System.currentTimeMillis() - lastStartTime > 1000 * 60 * 60 * 12) {
            albumSetPushIndex = sharePreference.getAlbumSetPushIndex();
            checkAlbumPushDetail(albumSetPushIndex);
            findViewById(R.id.tv_album_dialog_cancel).setOnClickListener(view -> finish());
            findViewById(R.id.tv_album_dialog_view_more).setOnClickListener(view -> {
                // Passing "push" makes the detail activity start with MainActivity beneath it in
                // the back stack.
                AlbumSetDetailActivity.startAlbumSetDetailActivity(this, title, desc, headUri, "push", pushPosition);
                finish();
                // The same map object is sent here, so the click event carries the
                // day_to_firstopen and title values filled in below.
                StatisticalManager.getInstance().sendAllEvent(mContext, "album_push_click", hashMap);
            });
            // Whole days since the first-install reference time, with integer division truncating.
            // For example, 36 hours gives 129,600,000 / 86,400,000 = 1.
            int timeInterval = (int) ((System.currentTimeMillis() - AppUtils.getAppFirstInstallZeroTime(mContext)) / (24 * 60 * 60 * 1000));
            hashMap.put("day_to_firstopen", String.valueOf(timeInterval));
            hashMap.put("title", title);

            StatisticalManager.getInstance().sendAllEvent(mContext, "album_push_show", hashMap);
            // Stamped after the event is sent, so the next 12-hour window starts from this show.
            lastStartTime = System.currentTimeMillis();
        }
    }


}
