/*
 * Final guide page, which sells a subscription and records whether the user is a VIP. The view
 * comes from a layout and the preference store from the application component. A BillingManager is
 * built whose callbacks write the VIP flag. A tap on the button logs analytics events around a
 * subscribe request. A non-empty purchase list or an unknown cancel posts SubscribeFinishEvent on
 * the default EventBus, and the billing manager is destroyed along with the fragment.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subguide;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amber.lib.statistical.StatisticalManager;
import com.android.billingclient.api.Purchase;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.event.SubscribeFinishEvent;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.billing.BillingManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GuideSubscribeFragment extends Fragment {

    private TextView mSubScribe;
    private BillingManager mBillingManger;
    private WallPaperSharePreference mSharePreference;
    public String TAG = GuideSubscribeFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_subscribe,null);
        // Fetched before initView so that the billing callbacks created there have a store to
        // write the VIP flag to.
        mSharePreference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
        initView(view);
        return view;
    }

    private void initView(View view) {
        mSubScribe =  view.findViewById(R.id.subscribe_tv);

        // The listener reads mBillingManger only when tapped, after initView has assigned it
        // below, so creating the manager after the listener is harmless.
        mSubScribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticalManager.getInstance().sendAllEvent(getContext(),"subscribe_first_guide_click");
                // Requests the subscription with product id firstopen_subscription; the show event
                // is sent right after this call returns, whatever its outcome.
                mBillingManger.subscribe("firstopen_subscription");
                StatisticalManager.getInstance().sendAllEvent(getContext(),"subscribe_first_google_show");
            }
        });

        // Built with the host activity; its callbacks below are the only places in this fragment
        // that change the VIP flag.
        mBillingManger = new BillingManager(getActivity(), new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
                Log.d(TAG, "onBillingClientSetupFinished: ");
            }

            @Override
            public void onConsumeFinished(String token, int result) {
                Log.d(TAG, "onConsumeFinished: ");
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                Log.d(TAG, "onPurchasesUpdated: " + purchases);
                // A null or empty list sets nothing and posts nothing; one or more purchases mark
                // the user VIP, log success and post SubscribeFinishEvent.
                if (purchases != null && purchases.size() > 0) {

                    mSharePreference.setIsVipUser(true);
                    StatisticalManager.getInstance().sendAllEvent(getContext(),"subscribe_first_success");
                    EventBus.getDefault().post(new SubscribeFinishEvent());


                }
            }

            @Override
            public void onUserCancle() {
                Log.d(TAG, "onUserCancle: ");
                // Clears the VIP flag but, unlike the unknown-cancel path below, logs no event and
                // posts no SubscribeFinishEvent.
                mSharePreference.setIsVipUser(false);
            }

            @Override
            public void onUnkonwCancle() {
                Log.d(TAG, "onUnkonwCancle: ");
                mSharePreference.setIsVipUser(false);
                StatisticalManager.getInstance().sendAllEvent(getContext(),"subscribe_unknow_cancel");
                EventBus.getDefault().post(new SubscribeFinishEvent());
            }

            @Override
            public void isSubscribe(boolean isSubscribe) {
                // Overwrites the flag with the reported state, so a false here also revokes an
                // earlier true.
                mSharePreference.setIsVipUser(isSubscribe);
                Log.d(TAG, "isSubscribe: "+isSubscribe);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("xzq", "guideFragment+onDestroy: ");
        // Stays null if onCreateView never ran, since the manager is only created in initView.
        if(mBillingManger!=null) {
            mBillingManger.destroy();
        }
    }
}
