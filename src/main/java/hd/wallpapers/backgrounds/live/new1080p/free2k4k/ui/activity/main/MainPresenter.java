/*
 * Handles the main screen's actions: it reports a page-view event for one list position, asks for
 * external storage read and write permission and then prepares the download directory, and builds
 * a feedback email prefilled with app and device details. Context, the main view and a
 * PermissionProxy arrive through the constructor; the view also serves as the Activity used for
 * dialogs and settings. When storage permission is already held or later granted, the view is told
 * through grantPermissionSuccessful.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.amber.lib.statistical.StatisticalManager;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.mvp.BaseMvpPresenter;
import com.prisanex.wplibrary.permission.PermissionProxy;
import com.prisanex.wplibrary.permission.PermissionRequestListener;
import com.prisanex.wplibrary.utils.AppUtils;
import com.prisanex.wplibrary.utils.NetWorkUtils;
import com.prisanex.wplibrary.utils.PhoneRomUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MainPresenter extends BaseMvpPresenter implements MainConctract.Presenter {

    private Context mContext;
    private PackageManager mPackageManager;
    private MainConctract.BaseView mBaseView;

    private PermissionProxy permissionProxy;

    private static final String TAG = "MainPresenter";

    private Activity activity;

    @Inject
   public MainPresenter(Context context , MainConctract.BaseView baseView , PermissionProxy permissionProxy) {
        this.mContext = context;
        this.mBaseView = baseView;
        // The view must be an Activity or this cast throws ClassCastException at construction; the
        // permission dialog below needs it.
        activity = (Activity) mBaseView;
        this.permissionProxy = permissionProxy;
        // Kept for resolving the email intent and querying wallpaper services.
        this.mPackageManager = context.getPackageManager();
    }

    @Override
    public void sendItemPvEvent(int datapos) {
       // Only position 1 sends the event; any other value does nothing.
       if(datapos == 1){
           Map<String,String> params = new HashMap<>();
           params.put("network_type", NetWorkUtils.getNetTypeName(mContext));
           StatisticalManager.getInstance().sendAllEvent(mContext, "store_pv_Livewallpapers", params);
       }
    }

    @Override
    public void requestFilePermission() {
        // Both permissions must already be granted to skip the request; if either is missing, both
        // are requested together.
        if(permissionProxy.isGrant("android.permission.READ_EXTERNAL_STORAGE")
                &&permissionProxy.isGrant("android.permission.WRITE_EXTERNAL_STORAGE")){
            // The directory is prepared before the view is notified, both here and in
            // permissionSuccess.
            AmberWallpaperApplication.get().getAppComponent().provideAmberPicDownload().initDownloadDir();
            mBaseView.grantPermissionSuccessful();
        }else {
            permissionProxy.requestPermission(new PermissionRequestListener() {
                        @Override
                        public void permissionSuccess() {
                            AmberWallpaperApplication.get().getAppComponent().provideAmberPicDownload().initDownloadDir();
                            mBaseView.grantPermissionSuccessful();
                        }


                        @Override
                        public void permissionFailed() {
                            Log.e(TAG, "permissionFailed: 请求权限失败 ," );
                            // The settings prompt appears only on EMUI ROMs and only while at
                            // least one of the two permissions is still missing; elsewhere a
                            // failure is only logged.
                            if (PhoneRomUtils.isEmuiRom() && (!permissionProxy.isGrant(
                                    "android.permission.READ_EXTERNAL_STORAGE") || !permissionProxy.isGrant(
                                    "android.permission.WRITE_EXTERNAL_STORAGE"))) {
                                new AlertDialog.Builder(activity)
                                        .setMessage(activity.getResources().getString(R.string.permission_deny_enable_desc))
                                        .setPositiveButton(activity.getResources().getString(R.string.permission_deny_enable),
                                                           new DialogInterface.OnClickListener() {
                                                               @Override
                                                               public void onClick(DialogInterface dialog, int which) {
                                                                   // Opens this app's details page in system settings,
                                                                   // where the user can enable the permission by hand;
                                                                   // the uri has the form package:<package name>.
                                                                   Intent intent = new Intent();
                                                                   intent.setAction(
                                                                           Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                                   Uri uri = Uri.fromParts("package",
                                                                                           activity.getPackageName(),
                                                                                           null);
                                                                   intent.setData(uri);
                                                                   activity.startActivity(intent);
                                                               }
                                                           }).show();

                            }

                        }
                    },
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    @Override
    public void onTransferToFeedback() {
        final String email = mContext.getString(R.string.support_email_address);
        String subject = AppUtils.getApplicationName(mContext) + " " + mContext.getResources().getString(R.string.left_drawer_feed_back);
        StringBuilder content = new StringBuilder();
        // Seven empty lines come first, so the four detail lines start below the space where the
        // user types.
        content.append("\n");
        content.append("\n");
        content.append("\n");
        content.append("\n");
        content.append("\n");
        content.append("\n");
        content.append("\n");
        // Each call adds one line: the localized label followed directly by its value, such as the
        // version label then the version name.
        setContent(R.string.feedback_app_version, AppUtils.getVName(mContext), content);
        setContent(R.string.feedback_sdk_platform, AppUtils.getSdkVersion(), content);
        setContent(R.string.feedback_app_model, AppUtils.getSystemModel(), content);
        setContent(R.string.feedback_app_language, AppUtils.getLang(), content);

        String textContent = content.toString();

        Intent email_intent = new Intent(Intent.ACTION_SEND);
        // mContext comes from the app component and need not be an Activity; starting an activity
        // from a non-Activity context requires NEW_TASK.
        email_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        email_intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        email_intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        email_intent.putExtra(Intent.EXTRA_TEXT, textContent);
        // The rfc822 type limits the chooser to email apps. With no such app nothing opens.
        email_intent.setType("message/rfc822");
        if (email_intent.resolveActivity(mPackageManager) != null) {
            mContext.startActivity(email_intent);
        }
    }

    /**
     * Appends label, value and a newline with no separator, so any spacing must be in the string
     * resource.
     */
    private void setContent(int localId, String message, StringBuilder content) {
        content.append(mContext.getResources().getString(localId));
        content.append(message);
        content.append("\n");
    }



    private void onSendQueryWallpaperEvent(){
        // Returns at once when the open count is above zero, so the report goes out only while the
        // count is zero or below.
        int openCount = AmberWallpaperApplication.get().getAppComponent().provideSharePreference().getOpenAppCount();
        if (openCount > 0) {
            return;
        }
        Intent intent = new Intent("android.service.wallpaper.WallpaperService");
        // MATCH_ALL asks the platform to skip any filtering of the results.
        List<ResolveInfo> wallpapers = mPackageManager.queryIntentServices(intent,
                PackageManager.MATCH_ALL);

        List<String> resolveInfos = new ArrayList<>();
        Map<String, String> pkgNames = new HashMap<String, String>();
        // Report up to ten installed wallpaper services; missing slots are sent as "null"
        for (int i = 0; i < 10; i++) {
            String pkgName = "";
            try {
                pkgName = wallpapers.get(i).serviceInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
                pkgName = "null";
            }
            // Keys run pkg1 to pkg10; with three services, pkg1 to pkg3 hold package names and
            // pkg4 to pkg10 hold "null".
            pkgNames.put("pkg" + (i + 1), "" + pkgName);
        }

        // Sent through the application's statistical helper, unlike sendItemPvEvent, which calls
        // StatisticalManager directly.
        AmberWallpaperApplication.get().getAmberStatistical().onSendAllEvent("lwp_pkgname",pkgNames);
    }
}
