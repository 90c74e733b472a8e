/*
 * Shows a subscription prompt whose layout and analytics event names are picked by an integer type
 * passed in the launch intent, and starts a subscription purchase through BillingManager when the
 * subscribe text is tapped. onCreate runs initSubscribeType (content view plus show event), then
 * initView (views, billing manager, window flags), then initData. The billing callbacks keep the
 * VIP flag in WallPaperSharePreference up to date: a non-empty purchase list sets it, sends the
 * success event and closes the screen, while a cancel clears it. The billing manager lives as long
 * as the activity and is destroyed in onDestroy.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amber.lib.statistical.StatisticalManager;
import com.android.billingclient.api.Purchase;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.mvp.BaseActivity;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.billing.BillingManager;

import java.util.List;

/**
 * 订阅dialog
 */
public class SubscribeActivity extends BaseActivity {
    /**
     * Values of the "subscribeType" extra. 1 and 2 pick their own layout and event names. Any
     * other value, including 0 when the extra is missing, gets the VIP layout and the "topbar"
     * events, but initVipView runs only for exactly 3.
     */
    public static final int SUBSCRIBE_TYPE_LWP_APPLY = 1;
    public static final int SUBSCRIBE_TYPE_TOUCH_EFFECT = 2;
    public static final int SUBSCRIBE_TYPE_VIP_ICON = 3;


    private TextView mSubScribeTv;
    private RelativeLayout mCloseLayout;
    private BillingManager mBillingManger;
    private WallPaperSharePreference mSharePreference;
    private String TAG = SubscribeActivity.class.getSimpleName();
    /**
     * Read once from the intent in initSubscribeType, then read again by every event sender and by
     * the purchase callback.
     */
    private int subscribeType;

    /**
     * Uses startActivityForResult, so the caller's onActivityResult receives this requestCode when
     * the screen finishes.
     */
    public static void launchSubscribeActivity(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, SubscribeActivity.class);
        intent.putExtra("subscribeType", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initSubscribeType calls setContentView, so the findViewById calls in
        // initView only find their views after it, and initView also depends on subscribeType
        // being set.
        initSubscribeType();
        initView();
        initData();
    }

    private void initSubscribeType() {
        Intent intent = getIntent();
        // A missing extra gives 0, which takes the final else branch and the VIP layout.
        subscribeType = intent.getIntExtra("subscribeType", 0);
        if (subscribeType == SUBSCRIBE_TYPE_LWP_APPLY) {
            setContentView(R.layout.activity_subscribe_lwp_tip);
        } else if (subscribeType == SUBSCRIBE_TYPE_TOUCH_EFFECT) {
            setContentView(R.layout.activity_subscribe_touch_effect);
        } else {
            setContentView(R.layout.activity_subscribe_vip_tip);
        }
        sendPvEvent(subscribeType);

    }

    /**
     * Only called when the type is 3, after initView has set mSharePreference and mSubScribeTv.
     * For a user already marked VIP it switches the title and hides the subscribe text, so no
     * purchase can be started from this screen.
     */
    private void initVipView() {
        TextView mSubScribeTitle = (TextView) findViewById(R.id.vip_subscribe_title);
        if (mSharePreference.isVipUser()) {
            mSubScribeTitle.setText(getString(R.string.vip_subscribe_success_title));
            mSubScribeTv.setVisibility(View.GONE);
        }
    }

    /**
     * All four event senders map the type the same way: 1 gives a "lwp" name, 2 gives a "touch"
     * name, and anything else gives a "topbar" name. For example, type 0 sends
     * "subscribe_topbar_show".
     */
    private void sendPvEvent(int type) {
        String eventName = null;
        if (type == SUBSCRIBE_TYPE_LWP_APPLY) {
            eventName = "subscribe_lwp_show";
        } else if (type == SUBSCRIBE_TYPE_TOUCH_EFFECT) {
            eventName = "subscribe_touch_show";
        } else {
            eventName = "subscribe_topbar_show";
        }
        StatisticalManager.getInstance().sendAllEvent(this, eventName);

    }

    /**
     * Only sent from onPurchasesUpdated, just before the activity finishes.
     */
    private void sendSubsuccessEvent(int type) {
        String eventName = null;
        if (type == SUBSCRIBE_TYPE_LWP_APPLY) {
            eventName = "subscribe_lwp_success";
        } else if (type == SUBSCRIBE_TYPE_TOUCH_EFFECT) {
            eventName = "subscribe_touch_success";
        } else {
            eventName = "subscribe_topbar_success";
        }
        StatisticalManager.getInstance().sendAllEvent(this, eventName);
    }

    /**
     * Sent in the click handler before subscribe() is called.
     */
    private void sendClickEvent(int type) {
        String eventName = null;
        if (type == SUBSCRIBE_TYPE_LWP_APPLY) {
            eventName = "subscribe_lwp_guide_click";
        } else if (type == SUBSCRIBE_TYPE_TOUCH_EFFECT) {
            eventName = "subscribe_touch_guide_click";
        } else {
            eventName = "subscribe_topbar_guide_click";
        }
        StatisticalManager.getInstance().sendAllEvent(this, eventName);
    }

    /**
     * Sent in the same click, right after subscribe() returns.
     */
    private void sendGoogleShowEvent(int type) {
        String eventName = null;
        if (type == SUBSCRIBE_TYPE_LWP_APPLY) {
            eventName = "subscribe_lwp_google_show";
        } else if (type == SUBSCRIBE_TYPE_TOUCH_EFFECT) {
            eventName = "subscribe_touch_google_show";
        } else {
            eventName = "subscribe_topbar_google_show";
        }
        StatisticalManager.getInstance().sendAllEvent(this, eventName);
    }

    private void initView() {
        // Must be assigned before initVipView runs and before any billing callback writes the VIP
        // flag.
        mSharePreference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
        mSubScribeTv = findViewById(R.id.subscribe_tv);
        mCloseLayout = findViewById(R.id.close_layout);
        // mBillingManger is read when the click happens. It is assigned further down in initView,
        // so it is set before the user can tap.
        mSubScribeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendClickEvent(subscribeType);
                // The same subscription id is requested for every subscribe type. Only the event
                // names differ between types.
                mBillingManger.subscribe("firstopen_subscription");
                sendGoogleShowEvent(subscribeType);
            }
        });
        mCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBillingManger = new BillingManager(this, new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                // A null or empty list is ignored. Any non-empty list marks the user VIP without
                // its contents being checked.
                if (purchases != null && purchases.size() > 0) {
                    mSharePreference.setIsVipUser(true);
                    sendSubsuccessEvent(subscribeType);
                    finish();

                }
            }

            @Override
            public void onConsumeFinished(String token, int result) {

            }

            // A user cancel clears the VIP flag and leaves the prompt open.
            @Override
            public void onUserCancle() {
                Log.d(TAG, "onUserCancle: ");
                mSharePreference.setIsVipUser(false);
            }

            // Same as a user cancel, but also sends its own analytics event.
            @Override
            public void onUnkonwCancle() {
                Log.d(TAG, "onUnkonwCancle: ");
                mSharePreference.setIsVipUser(false);
                StatisticalManager.getInstance().sendAllEvent(SubscribeActivity.this, "subscribe_unknow_cancel");
            }

            // Overwrites the stored flag with whatever the billing manager reports, true or false.
            @Override
            public void isSubscribe(boolean isSubscribe) {
                mSharePreference.setIsVipUser(isSubscribe);
                Log.d(TAG, "isSubscribe: " + isSubscribe);
            }
        });

        // On API 21 and up the layout extends under a fully transparent status bar. Older versions
        // fall back to the translucent-status window flag.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.argb(0, 0, 0, 0));
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Runs last in initView because initVipView needs mSharePreference and mSubScribeTv to be
        // set already.
        if (subscribeType==SUBSCRIBE_TYPE_VIP_ICON){
            initVipView();
        }
    }

    private void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the manager was never created.
        if (mBillingManger != null) {
            mBillingManger.destroy();
        }
    }
}
