/*
 * Robolectric tests of the subscription screen for each of its three kinds, checking button and
 * title texts, the analytics events that reach the Umeng sink, the billing flow launched on a
 * click, and the VIP flag in the shared preference. setUp clears billing state and the sink's
 * event list, so each test sees only its own purchases and events. open() starts the screen with a
 * "subscribeType" extra and drains the main looper. clickSubscribe() clicks the button and drains
 * the looper again, so work the click posts to the main thread has run before the asserts.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subscribe;

import com.android.billingclient.api.TestBilling;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amber.lib.statistical.EventAble;
import com.amber.lib.statistical.umeng.UmengEvent;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    private WallPaperSharePreference preference;

    @Before
    public void setUp() {
        // Billing state and the Umeng sink's list are statics shared by all tests, so both are
        // reset here; otherwise a purchase or event from an earlier test would leak into the next
        // one's asserts.
        TestBilling.reset();
        UmengEvent.getInstance().getEvents().clear();
        // VIP state is read back from the application's own preference object rather than from the
        // activity.
        preference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
    }

    @Test
    public void eachKindOpensItsLayoutAndReportsItsShow() {
        assertEquals(getString(R.string.subscribe_lwp_tip_txt), subscribeButton(open(SubscribeActivity.SUBSCRIBE_TYPE_LWP_APPLY)).getText().toString());
        assertEquals(getString(R.string.subscribe_touch_effect_txt), subscribeButton(open(SubscribeActivity.SUBSCRIBE_TYPE_TOUCH_EFFECT)).getText().toString());
        SubscribeActivity vip = open(SubscribeActivity.SUBSCRIBE_TYPE_VIP_ICON);
        assertEquals(getString(R.string.subscribe_vip_tip_txt), subscribeButton(vip).getText().toString());
        assertEquals(getString(R.string.vip_subscribe_title), ((TextView) vip.findViewById(R.id.vip_subscribe_title)).getText().toString());
        List<String> expected = new ArrayList<>();
        expected.add("subscribe_lwp_show");
        expected.add("subscribe_touch_show");
        expected.add("subscribe_topbar_show");
        // List equality checks both order and count: the three opens above, in the order LWP,
        // touch, VIP, must each report exactly one show event and nothing else.
        assertEquals(expected, eventNames());
    }

    @Test
    public void unpaidUserAsksForTheSubscriptionAndStaysNonVip() {
        SubscribeActivity activity = open(SubscribeActivity.SUBSCRIBE_TYPE_LWP_APPLY);
        clickSubscribe(activity);

        // Exactly one flow is launched, for the subscription SKU, as a SUBS purchase.
        List<BillingFlowParams> flows = BillingClient.getLaunchedFlows();
        assertEquals(1, flows.size());
        assertEquals("firstopen_subscription", flows.get(0).getSku());
        assertEquals(BillingClient.SkuType.SUBS, flows.get(0).getSkuType());
        // Without setUserPays(true) the launched flow brings no purchase, so VIP stays off, the
        // screen stays open and no success event is sent.
        assertFalse(preference.isVipUser());
        assertFalse(activity.isFinishing());
        assertTrue(eventNames().contains("subscribe_lwp_guide_click"));
        assertTrue(eventNames().contains("subscribe_lwp_google_show"));
        assertFalse(eventNames().contains("subscribe_lwp_success"));
    }

    @Test
    public void purchaseTurnsVipOnAndClosesAndACancelTurnsItOff() {
        // Set before the screen opens, so the click's flow ends in a purchase.
        TestBilling.setUserPays(true);
        SubscribeActivity activity = open(SubscribeActivity.SUBSCRIBE_TYPE_TOUCH_EFFECT);
        clickSubscribe(activity);
        assertTrue(preference.isVipUser());
        assertTrue(activity.isFinishing());
        assertTrue(eventNames().contains("subscribe_touch_success"));

        // The VIP kind tells a VIP user so and offers no button.
        SubscribeActivity vip = open(SubscribeActivity.SUBSCRIBE_TYPE_VIP_ICON);
        assertEquals(getString(R.string.vip_subscribe_success_title), ((TextView) vip.findViewById(R.id.vip_subscribe_title)).getText().toString());
        assertEquals(View.GONE, subscribeButton(vip).getVisibility());

        // The owned subscription keeps VIP on when a screen connects; cancelling a flow turns it off.
        TestBilling.setUserPays(false);
        SubscribeActivity again = open(SubscribeActivity.SUBSCRIBE_TYPE_LWP_APPLY);
        assertTrue(preference.isVipUser());
        clickSubscribe(again);
        assertFalse(preference.isVipUser());
        assertFalse(again.isFinishing());
    }

    /**
     * setup() takes the activity through create, start and resume; idling the main looper then
     * runs the tasks those steps posted before the caller inspects the screen.
     */
    private static SubscribeActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeActivity.class)
                .putExtra("subscribeType", type);
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static TextView subscribeButton(SubscribeActivity activity) {
        return activity.findViewById(R.id.subscribe_tv);
    }

    /**
     * Idling after the click lets callbacks posted to the main thread, such as a purchase result,
     * change the VIP flag and finish state before the test checks them.
     */
    private static void clickSubscribe(SubscribeActivity activity) {
        subscribeButton(activity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Names come back in the order the sink received them.
     */
    private static List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (EventAble.Event event : UmengEvent.getInstance().getEvents()) {
            names.add(event.name);
        }
        return names;
    }
}
