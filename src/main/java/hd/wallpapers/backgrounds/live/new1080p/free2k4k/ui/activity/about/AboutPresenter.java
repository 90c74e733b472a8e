package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.about;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * The data-collection (GDPR) switch concerns the users the GDPR protects: it shows where the
 * device's region is in the EU, the EEA or the UK, and stays hidden elsewhere.
 */
public class AboutPresenter implements AboutContract.Presenter {

    private static final List<String> GDPR_COUNTRIES = Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB");

    private Context mContext;
    private AboutContract.BaseView mBaseView;

    @Inject
    public AboutPresenter(Context context, AboutContract.BaseView baseView) {
        this.mContext = context;
        this.mBaseView = baseView;
    }

    @Override
    public void initGDPR() {
        String country = mContext.getResources().getConfiguration().locale.getCountry();
        if (GDPR_COUNTRIES.contains(country)) {
            mBaseView.showGDPRView();
        } else {
            mBaseView.dismissGDPRView();
        }
    }
}
