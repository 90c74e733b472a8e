package com.android.billingclient.api;

/**
 * Test code only: plays the store's side of a purchase for the billing stand-in.
 */
public final class TestBilling {

    private TestBilling() {
    }

    /** Whether the user pays in the purchase flows launched from now on. */
    public static void setUserPays(boolean pays) {
        BillingClient.sUserPays = pays;
    }

    /** Back to a user who never paid and never opened a purchase flow. */
    public static void reset() {
        BillingClient.sUserPays = false;
        BillingClient.sOwned.clear();
        BillingClient.sLaunchedFlows.clear();
    }
}
