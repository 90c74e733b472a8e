/*
 * Every request to Play goes through one BillingClient whose connection state lives in
 * mIsServiceConnected. The constructor connects, and once setup answers OK it reports setup
 * finished and then whether a subscription is owned. subscribe() runs at once while connected, or
 * otherwise reconnects first and launches only after an OK setup. Purchase outcomes come back
 * through onPurchasesUpdated, because the builder registers this object as the client's listener.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Subscriptions through Google Play billing for one screen. It connects when made, then reports
 * whether the user owns a subscription (isSubscribe); subscribe(sku) opens Play's purchase flow
 * and its outcome reaches the listener: the purchases, a cancel by the user, or any other failure.
 * destroy() ends the connection.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, int result);

        void onPurchasesUpdated(List<Purchase> purchases);

        void onUserCancle();

        void onUnkonwCancle();

        /**
         * Reported true when the subscription query lists at least one purchase, and false when
         * the list is null or empty.
         */
        void isSubscribe(boolean isSubscribe);
    }

    private final Activity mActivity;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private BillingClient mBillingClient;
    /**
     * Becomes true only after setup answers OK, and false again on disconnect;
     * executeServiceRequest reads it to decide whether it must reconnect before a request.
     */
    private boolean mIsServiceConnected;

    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        // setListener(this) sends the result of every launched purchase flow to onPurchasesUpdated
        // below.
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                // Setup is reported before the query, so isSubscribe always follows
                // onBillingClientSetupFinished. If setup fails, neither is called.
                mBillingUpdatesListener.onBillingClientSetupFinished();
                queryPurchases();
            }
        });
    }

    /**
     * While disconnected, the launch waits for a reconnect; if that setup does not answer OK, the
     * flow never opens and the listener hears nothing.
     */
    public void subscribe(final String sku) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams params = BillingFlowParams.newBuilder()
                        .setSku(sku)
                        .setType(BillingClient.SkuType.SUBS)
                        .build();
                mBillingClient.launchBillingFlow(mActivity, params);
            }
        });
    }

    public void destroy() {
        // The null check makes a second destroy() do nothing.
        if (mBillingClient != null) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Only OK passes purchases on. USER_CANCELED becomes onUserCancle, and every other code,
        // for example SERVICE_UNAVAILABLE, becomes onUnkonwCancle.
        if (responseCode == BillingClient.BillingResponse.OK) {
            mBillingUpdatesListener.onPurchasesUpdated(purchases);
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            mBillingUpdatesListener.onUserCancle();
        } else {
            mBillingUpdatesListener.onUnkonwCancle();
        }
    }

    /**
     * The subscriptions Play holds for this user; a failed query reports nothing.
     */
    private void queryPurchases() {
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
        if (result.getResponseCode() == BillingClient.BillingResponse.OK) {
            List<Purchase> purchases = result.getPurchasesList();
            mBillingUpdatesListener.isSubscribe(purchases != null && !purchases.isEmpty());
        }
    }

    private void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // Any code other than OK leaves the flag false and drops executeOnSuccess without
                // running it.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    mIsServiceConnected = true;
                    executeOnSuccess.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing reconnects here; the next executeServiceRequest starts a new connection.
                mIsServiceConnected = false;
            }
        });
    }

    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            startServiceConnection(runnable);
        }
    }
}
