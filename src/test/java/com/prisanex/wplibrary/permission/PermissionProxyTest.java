/*
 * Checks PermissionProxy requesting the two storage permissions from a BaseActivity set up by
 * Robolectric. The test calls the activity's onRequestPermissionsResult with chosen grant results,
 * which must reach the listener as exactly one success or failure. Once Android reports that a
 * rationale should be shown, a new request no longer asks Android. Instead it shows a dialog whose
 * positive button opens the app's settings page, and it reports failure once more.
 */
package com.prisanex.wplibrary.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.prisanex.wplibrary.mvp.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The storage permission as the screens ask for it: Android is asked, and the user's answer comes
 * back through the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionProxyTest {

    /**
     * Action of the intent that the shadow activity records when runtime permissions are
     * requested.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private BaseActivity activity;
    private PermissionProxy proxy;
    private final List<String> answers = new ArrayList<>();
    /**
     * Records each answer in order, so a doubled or absent callback changes the list.
     */
    private final PermissionRequestListener listener = new PermissionRequestListener() {
        @Override
        public void permissionSuccess() {
            answers.add("success");
        }

        @Override
        public void permissionFailed() {
            answers.add("failed");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(BaseActivity.class);
        proxy = new PermissionProxy(activity);
    }

    @Test
    public void grantedWhenTheUserAllowsBoth() {
        // A fresh Robolectric application has neither permission granted.
        assertFalse(proxy.isGrant(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        proxy.requestPermission(listener, STORAGE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // The request alone reports nothing; an answer comes only with the result.
        assertTrue(answers.isEmpty());

        // Granted in the shadow application so that the isGrant check below sees the permission.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals(Arrays.asList("success"), answers);
        assertTrue(proxy.isGrant(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void refusedWhenTheUserDeniesOneOrWasToldWhyBefore() {
        proxy.requestPermission(listener, STORAGE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One denial out of the two is enough for a failure.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList("failed"), answers);
        // Android's own permission screen was asked.
        assertEquals(REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        // Once Android says to explain, the user is sent to the app's settings instead of being
        // asked again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        proxy.requestPermission(listener, STORAGE);
        // The same request object as before, so no new request went to Android.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Runs the looper tasks posted by the click before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Settings are opened for this app, with the data set to package:<its package name>.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // The dialog path reports failure as well, adding a second entry.
        assertEquals(Arrays.asList("failed", "failed"), answers);
        // Nothing else was started after the settings screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
