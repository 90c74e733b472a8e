/*
 * Requests runtime permissions for one activity through RxPermissions and reports the result to a
 * PermissionRequestListener. When Android says a rationale should be shown, it does not ask again
 * but opens a dialog leading to the app's settings page and reports failure.
 */
package com.prisanex.wplibrary.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prisanex.wplibrary.R;

import io.reactivex.functions.Consumer;

public class PermissionProxy implements IPermissionListener{

    private Activity activity;
    /**
     * Bound to the activity passed to the constructor; all checks and requests go through this
     * instance.
     */
    private RxPermissions rxPermissions;

    public PermissionProxy(@NonNull Activity activity) {
        this.activity = activity;
        rxPermissions = new RxPermissions(activity);
    }

    @Override
    public void requestPermission(PermissionRequestListener listener, String... permissions) {
        // 若需要向用戶說明權限，則提示用戶去應用設置頁開啟權限，否則直接請求權限
        boolean curPermissionNoPrompt = false;

        // Each pass overwrites the flag, so only the last permission decides the path; with no
        // permissions it stays false and the request branch runs.
        for (int i = 0; i < permissions.length; i++) {
            curPermissionNoPrompt = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
        }

        if (curPermissionNoPrompt) {
            new AlertDialog.Builder(activity).setMessage(activity.getResources().getString(R.string.permission_deny_enable_desc)).setPositiveButton(
                    activity.getResources().getString(R.string.permission_deny_enable)
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));

                            activity.startActivity(intent);

                            // Failure is reported as soon as settings opens, because whatever the
                            // user changes there is not observed.
                            listener.permissionFailed();
                        }
                    }).show();
        } else {
            // RxPermissions.request emits a single Boolean that is true only when every requested
            // permission is granted.
            rxPermissions.request(permissions)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (listener != null) {
                                if (aBoolean) {
                                    listener.permissionSuccess();
                                } else {
                                    listener.permissionFailed();
                                }
                            }

                        }
                    });
        }
    }

    @Override
    public boolean isGrant(String permission) {
        return rxPermissions.isGranted(permission);
    }
}
