/*
 * Runs the consent step that ends the guide. showGdpr opens the GDPR dialog. If the user refuses,
 * the privacy dialog is shown straight after. The view is told to finish the guide and show the
 * main screen only once the last dialog is dismissed.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subguide;

import android.app.Activity;
import android.content.Context;

import com.amber.lib.statistical.privacy.PrivacyManager;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import javax.inject.Inject;

public class SubGuidePresenter implements SubGuideContract.Presenter {
    private Context mContext;
    private SubGuideContract.BaseView mBaseView;

    @Inject
    public SubGuidePresenter(Context context, SubGuideContract.BaseView baseView, WallPaperSharePreference preference) {
        this.mBaseView = baseView;
        this.mContext = context;
    }

    @Override
    public void showGdpr(final Activity activity) {
        PrivacyManager.getInstance().showGDPRDialog(activity, new PrivacyManager.IPrivacyDialogListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onDismissed(int result) {
                // Each path calls guideFinishShowMain exactly once: a refusal goes through a
                // second dialog whose result is ignored, and any other result finishes at once.
                if (result == PrivacyManager.RESULT_REFUSED) {
                    PrivacyManager.getInstance().showPrivacyDialogNow(activity, new PrivacyManager.IPrivacyDialogListener() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismissed(int result) {

                            mBaseView.guideFinishShowMain();
                        }
                    });
                } else {
                    mBaseView.guideFinishShowMain();
                }
            }
        });
    }


}
