// Stand-in for Google Play billing (com.android.billingclient:billing, 1.x API): see BillingClient.
// A purchase exists only where test code made the stand-in's user pay.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private final String mSku;
    private final String mSkuType;

    Purchase(String sku, String skuType) {
        mSku = sku;
        mSkuType = skuType;
    }

    public String getSku() {
        return mSku;
    }

    String getSkuType() {
        return mSkuType;
    }

    public static class PurchasesResult {
        private final int mResponseCode;
        private final List<Purchase> mPurchaseList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            mResponseCode = responseCode;
            mPurchaseList = purchasesList;
        }

        public int getResponseCode() {
            return mResponseCode;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchaseList;
        }
    }
}
