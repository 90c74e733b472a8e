// Stand-in for the maker's analytics library (com.amber.lib): the user's answer on data
// collection, stored on the device, and the plain accept/refuse dialogs that ask for it.
package com.amber.lib.statistical.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class PrivacyManager {

    /** onDismissed codes: the answer stored when the dialog closed. */
    public static final int RESULT_ACCEPTED = 0;
    public static final int RESULT_REFUSED = 1;

    public interface IPrivacyDialogListener {
        void onShow();

        void onDismissed(int result);
    }

    private static final PrivacyManager INSTANCE = new PrivacyManager();

    private static final String PREFS_NAME = "amber_lib_privacy";
    private static final String KEY_REFUSED = "user_refused_data_collection";

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    /** False until the user refuses in one of the dialogs. */
    public boolean isUserRefusedAuthorizeDataCollection(Context context) {
        return prefs(context).getBoolean(KEY_REFUSED, false);
    }

    /**
     * Shows the data-collection dialog if the user has not answered it yet; otherwise shows
     * nothing and reports the stored answer at once.
     */
    public void showGDPRDialog(Activity activity, IPrivacyDialogListener listener) {
        if (prefs(activity).contains(KEY_REFUSED)) {
            listener.onDismissed(resultOf(activity));
        } else {
            showGDPRDialogNow(activity, listener);
        }
    }

    /** Shows the data-collection dialog whether or not the user has answered before. */
    public void showGDPRDialogNow(Activity activity, IPrivacyDialogListener listener) {
        show(activity, "Data collection",
                "Allow this app to collect usage data to improve its service?", listener);
    }

    /** Shows the privacy dialog, which asks the same question once more. */
    public void showPrivacyDialogNow(Activity activity, IPrivacyDialogListener listener) {
        show(activity, "Privacy",
                "Usage data helps improve this app and is never sold. Allow its collection?", listener);
    }

    private void show(final Activity activity, String title, String message,
                      final IPrivacyDialogListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs(activity).edit().putBoolean(KEY_REFUSED, false).apply();
                    }
                })
                .setNegativeButton("Refuse", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs(activity).edit().putBoolean(KEY_REFUSED, true).apply();
                    }
                })
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                listener.onShow();
            }
        });
        // A button stores its answer before the dialog closes; closed any other way, the stored
        // answer stays as it was.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismissed(resultOf(activity));
            }
        });
        dialog.show();
    }

    private int resultOf(Context context) {
        return isUserRefusedAuthorizeDataCollection(context) ? RESULT_REFUSED : RESULT_ACCEPTED;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
