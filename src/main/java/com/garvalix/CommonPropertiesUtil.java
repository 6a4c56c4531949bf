/*
 * Keeps user and session properties in static fields that any caller can set and read, and builds
 * a map of event properties from them. buildEventData mixes stored values with values worked out
 * on each call: network type, phone or tablet, the login flag from SharedPreferenceUtility, and
 * notification permission. Stored values stay null until their setter runs, so setters must be
 * called before buildEventData for those entries to carry data. The state is process-wide and
 * shared by all callers.
 */
package com.garvalix;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.garvalix.utils.SharedPreferenceUtility;

import java.util.HashMap;

public class CommonPropertiesUtil {

    private static String userOsVersion = null;
    private static String versionCode = null;

    private static String sessionSource = null;
    private static String userType = null;
    private static String subscriptionDuration = null;
    private static String userConnection = null;
    private static String signedState = null;
    private static String subscriptionType = null;
    private static String platform = null;
    private static String appId = null;
    private static String clientId = null;
    /**
     * The one field with a default value; every other stored property starts as null.
     */
    private static String userOsPlatform = "Android";
    private static String subscriptionStatus = null;
    private static String notificationState = null;
    private static String userSegment = null;
    private static String abTestingSegment = null;
    private static String libraryName = null;
    private static String detectedCountry = null;
    private static String userLanguagePrimary = null;
    private static String acquisitionSource = null;

    /**
     * Throws even when invoked through reflection, so the class is used only through its static
     * members.
     */
    private CommonPropertiesUtil() {
        throw new UnsupportedOperationException("Cannot instantiate utility class");
    }

    /**
     * Builds a new HashMap on each call with 18 keys, each always present. The detectedCountry
     * argument, not the stored field, fills detected_country. Null fields go in as null values,
     * which HashMap accepts.
     */
    public static HashMap<String, Object> buildEventData(String detectedCountry, Context context) {
        boolean isFromLogin = SharedPreferenceUtility.getInstance(context).getIsFromLogin();
        boolean notificationsEnabled = requestNotificationPermission(context);
        HashMap<String, Object> commonProperties = new HashMap<>();
        commonProperties.put("app_id", appId);
        commonProperties.put("detected_country", detectedCountry);
        commonProperties.put("user_language_primary",userLanguagePrimary);
        // Stored as a fixed Integer literal, so this entry's type differs from the String returned
        // by getVersionCode.
        commonProperties.put("version_code", 8220005);
        commonProperties.put("user_connection", checkNetworkType(context));
        commonProperties.put("user_type", userType);
        commonProperties.put("subscription_type", subscriptionType);
        commonProperties.put("subscription_duration", subscriptionDuration);
        commonProperties.put("user_os_platform", userOsPlatform);
        commonProperties.put("Platform", getDeviceType(context));
        // Derived on each call from getIsFromLogin: true gives signed_in, false gives signed_out.
        // setSignedState does not affect this entry.
        commonProperties.put("signed_state", isFromLogin ? "signed_in" : "signed_out");
        commonProperties.put("acquisition_source", acquisitionSource);
        commonProperties.put("session_source", sessionSource);
        commonProperties.put("library_name", libraryName);
        commonProperties.put("subscription_status", subscriptionStatus);
        commonProperties.put("ab_testing_segment", abTestingSegment);
        commonProperties.put("user_segment", userSegment);
        commonProperties.put("notification_state", notificationsEnabled ? "enabled" : "disabled");
        return commonProperties;
    }

    /**
     * Returns Wi-Fi or Mobile Data only for those two network types. With no active network, or
     * any other active type, the result is No Network. Example: with only Ethernet active, getType
     * returns TYPE_ETHERNET, which matches neither branch, so the result is No Network.
     */
    public static String checkNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
            int networkType = networkInfo.getType();
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                return "Wi-Fi";
            } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                return "Mobile Data";
            }
        }
        return "No Network";
    }

    public static String getAbTestingSegment() {
        return abTestingSegment;
    }

    public static String getAcquisitionSource() {
        return acquisitionSource;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getClientId() {
        return clientId;
    }

    public static String getDetectedCountry() {
        return detectedCountry;
    }

    public static String getDeviceType(Context context) {
        return isTablet(context) ? "Tablet" : "Mobile";
    }

    public static String getLibraryName() {
        return libraryName;
    }

    public static String getNotificationState() {
        return notificationState;
    }

    public static String getPlatform() {
        return platform;
    }

    public static String getSessionSource() {
        return sessionSource;
    }

    public static String getSignedState() {
        return signedState;
    }

    public static String getSubscriptionDuration() {
        return subscriptionDuration;
    }

    public static String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public static String getSubscriptionType() {
        return subscriptionType;
    }

    public static String getUserConnection() {
        return userConnection;
    }

    public static String getUserLanguagePrimary() {
        return userLanguagePrimary;
    }

    public static String getUserOsPlatform() {
        return userOsPlatform;
    }

    public static String getUserOsVersion() {
        return userOsVersion;
    }

    public static String getUserSegment() {
        return userSegment;
    }

    public static String getUserType() {
        return userType;
    }

    public static String getVersionCode() {
        return versionCode;
    }

    /**
     * Masks screenLayout down to its size class and compares it with SCREENLAYOUT_SIZE_LARGE (3).
     * Example: a normal screen gives 2, which is below 3, so the device counts as Mobile; large
     * (3) and xlarge (4) count as Tablet.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Only checks and never prompts. On API 33 and later it reports whether POST_NOTIFICATIONS is
     * granted. Before that, it asks NotificationManagerCompat whether the app's notifications are
     * enabled.
     */
    public static boolean requestNotificationPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        } else {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
    }

    /**
     * Setters replace the shared value without validation. Null is accepted and clears the
     * property for later reads.
     */
    public static void setAbTestingSegment(String abTestingSegment) {
        CommonPropertiesUtil.abTestingSegment = abTestingSegment;
    }

    public static void setAcquisitionSource(String acquisitionSource) {
        CommonPropertiesUtil.acquisitionSource = acquisitionSource;
    }

    public static void setAppId(String appId) {
        CommonPropertiesUtil.appId = appId;
    }

    public static void setClientId(String clientId) {
        CommonPropertiesUtil.clientId = clientId;
    }

    public static void setDetectedCountry(String detectedCountry) {
        CommonPropertiesUtil.detectedCountry = detectedCountry;
    }

    public static void setLibraryName(String libraryName) {
        CommonPropertiesUtil.libraryName = libraryName;
    }

    public static void setNotificationState(String notificationState) {
        CommonPropertiesUtil.notificationState = notificationState;
    }

    /**
     * Changes only what getPlatform returns; the Platform key in buildEventData comes from
     * getDeviceType instead.
     */
    public static void setPlatform(String platform) {
        CommonPropertiesUtil.platform = platform;
    }

    public static void setSessionSource(String sessionSource) {
        CommonPropertiesUtil.sessionSource = sessionSource;
    }

    public static void setSignedState(String signedState) {
        CommonPropertiesUtil.signedState = signedState;
    }

    public static void setSubscriptionDuration(String subscriptionDuration) {
        CommonPropertiesUtil.subscriptionDuration = subscriptionDuration;
    }

    public static void setSubscriptionStatus(String subscriptionStatus) {
        CommonPropertiesUtil.subscriptionStatus = subscriptionStatus;
    }

    public static void setSubscriptionType(String subscriptionType) {
        CommonPropertiesUtil.subscriptionType = subscriptionType;
    }

    /**
     * buildEventData measures the connection with checkNetworkType on each call, so this stored
     * value is seen only through getUserConnection.
     */
    public static void setUserConnection(String userConnection) {
        CommonPropertiesUtil.userConnection = userConnection;
    }

    public static void setUserLanguagePrimary(String userLanguagePrimary) {
        CommonPropertiesUtil.userLanguagePrimary = userLanguagePrimary;
    }

    public static void setUserOsPlatform(String userOsPlatform) {
        CommonPropertiesUtil.userOsPlatform = userOsPlatform;
    }

    public static void setUserOsVersion(String userOsVersion) {
        CommonPropertiesUtil.userOsVersion = userOsVersion;
    }

    public static void setUserSegment(String userSegment) {
        CommonPropertiesUtil.userSegment = userSegment;
    }

    public static void setUserType(String userType) {
        CommonPropertiesUtil.userType = userType;
    }

    public static void setVersionCode(String versionCode) {
        CommonPropertiesUtil.versionCode = versionCode;
    }
}
