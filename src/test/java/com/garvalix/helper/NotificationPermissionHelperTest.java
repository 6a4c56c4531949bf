/*
 * Checks that the helper asks for POST_NOTIFICATIONS only while it is not granted, and that it
 * reports each outcome through the callback passed to registerLauncher. The callback is registered
 * before the fragment is attached to a started FragmentActivity. requestPermissionIfNeeded is then
 * called twice, once before and once after granting.
 */
package com.garvalix.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationPermissionHelperTest {

    @Test
    public void asksOnlyWhenNotGranted() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        NotificationPermissionHelper helper = new NotificationPermissionHelper(fragment);
        List<Boolean> answers = new ArrayList<>();
        helper.registerLauncher(granted -> {
            answers.add(granted);
            return kotlin.Unit.INSTANCE;
        });
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitNow();

        helper.requestPermissionIfNeeded();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The first call finds the permission not granted, so one request for POST_NOTIFICATIONS
        // is made and no answer arrives until the result is delivered.
        assertEquals(Collections.singletonList(Manifest.permission.POST_NOTIFICATIONS), Arrays.asList(request.requestedPermissions));
        assertEquals(Collections.emptyList(), answers);

        shadowOf(activity).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Delivering the granted result through the activity is what makes the callback report
        // true.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Collections.singletonList(true), answers);

        helper.requestPermissionIfNeeded();
        assertEquals(Arrays.asList(true, true), answers);
        // Once granted, the second call answers true at once and makes no new request, so the last
        // request is still the first one.
        assertEquals(request, shadowOf(activity).getLastRequestedPermission());
    }
}
