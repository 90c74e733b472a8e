package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.splash;

import android.app.Activity;
import android.content.Context;

import com.amber.lib.statistical.StatisticalManager;
import com.amber.lib.statistical.privacy.PrivacyManager;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Runs when the splash opens and when its animation ends: the open event, then the privacy step
 * before the main screen shows.
 */
public class SplashPresenter implements SplashContract.Presenter {
    private Context mContext;
    private SplashContract.BaseView mBaseView;
    private WallPaperSharePreference mPreference;

    @Inject
    public SplashPresenter(Context context, SplashContract.BaseView baseView, WallPaperSharePreference preference) {
        this.mContext = context;
        this.mBaseView = baseView;
        this.mPreference = preference;
    }

    /**
     * Reports this open with the count MainActivity has just raised.
     */
    @Override
    public void sendOpenAppEvent() {
        Map<String, String> params = new HashMap<>();
        params.put("count", String.valueOf(mPreference.getOpenAppCount()));
        StatisticalManager.getInstance().sendAllEvent(mContext, "open_app_count", params);
    }

    /**
     * On the first open the guide follows the splash and asks at its end (SubGuidePresenter), so
     * the main screen shows at once. Later the data-collection dialog shows while unanswered, and
     * a refusal is asked once more in the privacy dialog, as the guide does.
     */
    @Override
    public void initGDPR() {
        if (mPreference.getOpenAppCount() == 1) {
            mBaseView.splashAnimFinishShowMain();
            return;
        }
        final Activity activity = (Activity) mBaseView;
        PrivacyManager.getInstance().showGDPRDialog(activity, new PrivacyManager.IPrivacyDialogListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onDismissed(int result) {
                if (result == PrivacyManager.RESULT_REFUSED) {
                    PrivacyManager.getInstance().showPrivacyDialogNow(activity, new PrivacyManager.IPrivacyDialogListener() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismissed(int result) {
                            mBaseView.splashAnimFinishShowMain();
                        }
                    });
                } else {
                    mBaseView.splashAnimFinishShowMain();
                }
            }
        });
    }
}
