/*
 * Drives the app's analytics helpers under Robolectric and reads back what they log under the
 * NHAnalyticsAgent tag, which ShadowLog captures and clearLog empties before every test. The prefs
 * and network helpers set the state those helpers read: values in the default shared-preferences
 * file, and a faked active connection with or without internet capability. Each test sets that
 * state, calls a helper, then checks the logged event string or the returned map. The last tests
 * cover read-type codes and the amount taken from a purchase answer.
 */
package com.garvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evrorex.peoplematters.ShareBroadcastReceiverKt;
import com.garvalix.model.DHShareModel;
import com.garvalix.model.UserDetails;
import com.garvalix.utils.SharedPreferenceUtility;
import com.garvalix.utils.UtilsKt;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its last value, F, is what the gender=F check in sendDHEventFillsTheEvent expects.
     */
    private final UserDetails signedIn = new UserDetails("42", "uu-1", "IN", "store-1", "18", "F");

    @Before
    public void clearLog() {
        ShadowLog.clear();
    }

    /**
     * Filtering by tag keeps other log output out of the event counts and the get(0) lookups.
     */
    private List<ShadowLog.LogItem> events() {
        return ShadowLog.getLogsForTag("NHAnalyticsAgent");
    }

    /**
     * The file is the package name plus _preferences, the default preferences file. Booleans go
     * through putBoolean and anything else is cast to String, where a null value removes the key.
     * commit writes synchronously, so the next helper call sees the value.
     */
    private void prefs(String key, Object value) {
        android.content.SharedPreferences.Editor editor =
                app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    /**
     * A negative type means no active network at all (a null NetworkInfo); otherwise a connected
     * NetworkInfo of that type is set. The INTERNET capability is added only when internet is true
     * and is bound to whatever getActiveNetwork returns.
     */
    private void network(int type, boolean internet) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (internet) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    @Test
    public void shareBroadcastSendsAShareEvent() throws Exception {
        ApplicationInfo chat = new ApplicationInfo();
        chat.packageName = "com.example.chat";
        chat.nonLocalizedLabel = "Chat";
        PackageInfo chatPackage = new PackageInfo();
        chatPackage.packageName = chat.packageName;
        chatPackage.applicationInfo = chat;
        // Installing a package labelled Chat lets the receiver turn the chosen component's package
        // into the share_type label.
        shadowOf(app.getPackageManager()).installPackage(chatPackage);

        DHShareModel model = new DHShareModel(signedIn, "art-1", "mag-2", "pdf", "7");
        // This intent carries no EXTRA_CHOSEN_COMPONENT, so the receiver has no chosen app and the
        // test expects nothing to be logged.
        UtilsKt.getPendingIntent(app, model).send(app, 0, new Intent());
        // Idling the main looper runs the broadcast before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no chosen app, no event", events().isEmpty());
        assertNull(ShareBroadcastReceiverKt.getAppNameFromPackageName(app, "com.example.none"));

        Intent chosen = new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.example.chat", "com.example.chat.ShareActivity"));
        UtilsKt.getPendingIntent(app, model).send(app, 0, chosen);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events().size());
        String event = events().get(0).msg;
        assertTrue(event, event.startsWith("event=share section="));
        for (String param : new String[] {"articleid=art-1", "magid=mag-2", "formattype=pdf", "pageno=7", "share_type=Chat"}) {
            assertTrue(param, event.contains(param));
        }
    }

    @Test
    public void sendDHEventFillsTheEvent() {
        network(ConnectivityManager.TYPE_WIFI, true);
        // The call below passes no referral, so the MG_HOME section must come back as
        // referral=mg_home, and the referrer newsletter as utm_source.
        prefs(SharedPreferenceUtility.PREF_EVENT_SECTION, EventSections.MG_HOME);
        prefs("referrer", "newsletter");
        // The extra map's userid must replace the signed-in user's id, true must show as
        // isdarkmode=1, and the Wi-Fi network as user_connection=wifi.
        UtilsKt.sendDHEvent(app, "page_view", signedIn, null, "mg_issues", true, Collections.singletonMap("userid", "override"));
        String event = events().get(0).msg;
        for (String param : new String[] {"signed_state=signed_in", "referral=mg_home", "utm_source=newsletter",
                "isdarkmode=1", "userid=override", "user_connection=wifi", "event_section=mg_issues", "gender=F"}) {
            assertTrue(param + " in " + event, event.contains(param));
        }

        ShadowLog.clear();
        // Passing null removes the referrer key, so utm_source must fall back to Organic.
        prefs("referrer", null);
        // With no user the state must read signed_out, and the explicit mg_deeplink argument must
        // be used as the referral.
        UtilsKt.sendDHEvent(app, "page_view", null, "mg_deeplink", null, false, null);
        event = events().get(0).msg;
        for (String param : new String[] {"signed_state=signed_out", "referral=mg_deeplink", "utm_source=Organic", "isdarkmode=0"}) {
            assertTrue(param + " in " + event, event.contains(param));
        }

        ShadowLog.clear();
        // The keyword Budget must be logged in lower case as keyword=budget.
        UtilsKt.callCardSearchAnalyticEvent(app, EventSections.MG_SEARCH, "Budget", signedIn, "search", false);
        event = events().get(0).msg;
        assertTrue(event, event.startsWith("event=search section=mg_search"));
        assertTrue(event, event.contains("keyword=budget") && event.contains("action=search"));
    }

    @Test
    public void networkChecks() {
        network(ConnectivityManager.TYPE_MOBILE, true);
        assertEquals("mobile", UtilsKt.isConnectedToCellularOrWifi(app));
        assertTrue(UtilsKt.isInternetAvailable(app));
        network(ConnectivityManager.TYPE_ETHERNET, false);
        // Ethernet counts as neither mobile nor Wi-Fi, so the expected answer is 1. Without the
        // INTERNET capability, isInternetAvailable must be false.
        assertEquals("1", UtilsKt.isConnectedToCellularOrWifi(app));
        assertEquals(false, UtilsKt.isInternetAvailable(app));
        network(-1, false);
        assertEquals("0", UtilsKt.isConnectedToCellularOrWifi(app));
    }

    @Test
    public void commonPropertiesOnAPhone() {
        network(ConnectivityManager.TYPE_WIFI, true);
        Map<String, Object> properties = CommonPropertiesUtil.buildEventData("IN", app);
        assertEquals("Wi-Fi", properties.get("user_connection"));
        assertEquals("Mobile", properties.get("Platform"));
        assertEquals("signed_out", properties.get("signed_state"));
        // POST_NOTIFICATIONS is not granted yet, so notifications must read disabled, and
        // signed_state reads signed_out while IS_FROM_LOGIN is unset.
        assertEquals("disabled", properties.get("notification_state"));
        assertEquals("IN", properties.get("detected_country"));

        network(ConnectivityManager.TYPE_MOBILE, true);
        prefs(SharedPreferenceUtility.IS_FROM_LOGIN, true);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        properties = CommonPropertiesUtil.buildEventData("IN", app);
        assertEquals("Mobile Data", properties.get("user_connection"));
        assertEquals("signed_in", properties.get("signed_state"));
        assertEquals("enabled", properties.get("notification_state"));

        network(-1, false);
        assertEquals("No Network", CommonPropertiesUtil.checkNetworkType(app));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void commonPropertiesOnATablet() {
        assertEquals("Tablet", CommonPropertiesUtil.buildEventData("IN", app).get("Platform"));
    }

    @Test
    public void magazineReadTypes() {
        String[] names = {"Gold", "Gold Lite", "Magazine Subscription", "Single Issue", "Free", "Library", "Preview"};
        // Codes 1 to 7 map in order onto the names array, so code 3 must give Magazine
        // Subscription.
        for (int code = 1; code <= names.length; code++) {
            assertEquals(names[code - 1], UtilsKt.magReadType(String.valueOf(code)));
        }
        assertEquals("SRZ", UtilsKt.magReadType("16"));
        assertEquals("", UtilsKt.magReadType("9"));
    }

    private static String amount(String json) {
        return UtilsKt.getAmountFromPurchaseResponse(JsonParser.parseString(json).getAsJsonObject());
    }

    @Test
    public void amountFromTransactionAnswer() {
        // Amount 199 must come back as 199.0. An isTrial flag, a trialDuration or a zero amount
        // must each give 0, and an empty item list or a missing data object must give an empty
        // string.
        assertEquals("199.0", amount("{\"data\":{\"items\":[{\"amount\":199}]}}"));
        assertEquals("0", amount("{\"data\":{\"items\":[{\"amount\":199,\"isTrial\":true}]}}"));
        assertEquals("0", amount("{\"data\":{\"items\":[{\"amount\":199,\"trialDuration\":\"P7D\"}]}}"));
        assertEquals("0", amount("{\"data\":{\"items\":[{\"amount\":0}]}}"));
        assertEquals("", amount("{\"data\":{\"items\":[]}}"));
        assertEquals("", amount("{\"status\":\"false\"}"));
    }
}
