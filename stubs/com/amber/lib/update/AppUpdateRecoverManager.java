// Stand-in for the maker's update library (com.amber.lib): the service that restores the app's
// state after an update. This app keeps nothing for it to restore, so init and start do no work.
package com.amber.lib.update;

import android.content.Context;

public class AppUpdateRecoverManager {

    private static final AppUpdateRecoverManager INSTANCE = new AppUpdateRecoverManager();

    public static AppUpdateRecoverManager getInstance() {
        return INSTANCE;
    }

    public AppUpdateRecoverManager init(Context context) {
        return this;
    }

    public void start(Context context) {
    }
}
