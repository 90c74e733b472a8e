// Stand-in for Google Play billing (com.android.billingclient:billing, 1.x API), which no registry
// here serves. It plays the Play store for a user who never pays: every purchase flow ends with
// USER_CANCELED and no subscription is owned. Nothing here makes the user pay; only test code can
// (src/test/java/com/android/billingclient/api/TestBilling).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {

    public interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface SkuType {
        String SUBS = "subs";
    }

    public static final class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            if (mListener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(mListener);
        }
    }

    // What the store knows of this device's user; the same for every client, as on a device.
    static volatile boolean sUserPays;
    static final List<Purchase> sOwned = new CopyOnWriteArrayList<>();
    static final List<BillingFlowParams> sLaunchedFlows = new CopyOnWriteArrayList<>();

    private final PurchasesUpdatedListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Connects; the listener hears OK on the main thread. */
    public void startConnection(final BillingClientStateListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mReady = true;
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        mReady = false;
        mMainHandler.removeCallbacksAndMessages(null);
    }

    public boolean isReady() {
        return mReady;
    }

    /** The purchases of this type the user owns. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!mReady) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : sOwned) {
            if (purchase.getSkuType().equals(skuType)) {
                owned.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, owned);
    }

    /**
     * Opens the store's purchase sheet. The user of this stand-in closes it without paying
     * (USER_CANCELED) unless a test made them pay; the answer reaches the PurchasesUpdatedListener
     * on the main thread.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!mReady) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        sLaunchedFlows.add(params);
        final int responseCode;
        final List<Purchase> purchases;
        if (sUserPays) {
            Purchase purchase = new Purchase(params.getSku(), params.getSkuType());
            sOwned.add(purchase);
            responseCode = BillingResponse.OK;
            purchases = Collections.singletonList(purchase);
        } else {
            responseCode = BillingResponse.USER_CANCELED;
            purchases = null;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onPurchasesUpdated(responseCode, purchases);
            }
        });
        return BillingResponse.OK;
    }

    /** The purchase flows launched so far, oldest first. */
    public static List<BillingFlowParams> getLaunchedFlows() {
        return Collections.unmodifiableList(sLaunchedFlows);
    }
}
