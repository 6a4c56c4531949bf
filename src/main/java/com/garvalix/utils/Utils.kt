/*
 * Top-level helpers that build and send analytics events, parse a purchase response and prepare a
 * share broadcast. A search event goes from callCardSearchAnalyticEvent into sendDHEvent, which
 * builds a map of user, device, connectivity and preference fields, adds the caller's entries over
 * it and hands it to the analytics agent. getPendingIntent stores the share model in the
 * file-level currentDHShareModel, and getCurrentDHShareModel reads it back, so that value is
 * whatever the most recent call stored.
 */
package com.garvalix.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.provider.Settings
import com.dailyhunt.huntlytics.sdk.NHAnalyticsAgent
import com.google.gson.JsonObject
import com.evrorex.peoplematters.ShareBroadcastReceiver
import com.garvalix.model.DHShareModel
import com.garvalix.model.UserDetails
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Mutable and process-wide with a public setter; it is null until getPendingIntent runs, and each
 * later call overwrites it.
 */
var currentDHShareModel: DHShareModel? = null

/**
 * The JvmName gives Java callers readCurrentDHShareModel, which avoids a clash with the getter the
 * property already generates.
 */
@JvmName("readCurrentDHShareModel")
fun getCurrentDHShareModel(): DHShareModel? = currentDHShareModel

/**
 * Returns the first item's amount as text, "0" for a trial or free item, and an empty string when
 * the items array is empty or any parse step throws.
 */
fun getAmountFromPurchaseResponse(response: JsonObject) : String {
    try {
        // Parse the response's JSON text into a JSONObject
        val jsonObject = JSONObject(response.toString())
        // getJSONObject throws if "data" is missing, which lands in the catch and gives an empty
        // string.
        val dataObject = jsonObject.getJSONObject("data")

        // Navigate to the "items" array
        val itemsArray: JSONArray = dataObject.getJSONArray("items")
        if(itemsArray.length() > 0){
            // Only the first item is inspected; any later items are ignored.
            val itemObject = itemsArray.getJSONObject(0)
            // getDouble throws when amount is absent or not numeric, so such an item yields an
            // empty string rather than "0".
            val amount  = itemObject.getDouble("amount")
            val isTrial = itemObject.optBoolean("isTrial",false)
            val trialDuration = itemObject.optString("trialDuration","")
            // One trial signal is enough: an amount of 4.99 with a non-empty trialDuration still
            // returns "0".
            if(isTrial || trialDuration.isNotEmpty() || amount == 0.0){
                return "0"
            }
            // Double.toString keeps a decimal part, so an amount of 5 becomes "5.0".
            return amount.toString()
        }else
            return ""
    } catch (e: Exception) {
        e.printStackTrace()
        return ""
    }
}

fun getPendingIntent(context: Context,dhShareModel: DHShareModel): PendingIntent? {
    val intent = Intent(context, ShareBroadcastReceiver::class.java)
    intent.putExtra("DHShareModel",dhShareModel)
    // The hash code is the request code, so models with equal hashes share one PendingIntent, and
    // FLAG_UPDATE_CURRENT replaces its extras with the newest ones.
    val id = dhShareModel.hashCode()
    intent.putExtra("TestKey", "TestValue")
    currentDHShareModel = dhShareModel
    val pendingIntent = PendingIntent.getBroadcast(
        context,
        id,
        intent,
        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )
    return pendingIntent
}

private fun getDeviceName(): String {
    val manufacturer: String = Build.MANUFACTURER
    val model: String = Build.MODEL
    var deviceName = model
    // The manufacturer is prefixed only when the model does not already start with it, ignoring
    // case: manufacturer "acme" with model "X1" gives "Acme X1", and model "acme X1" also gives
    // "Acme X1".
    if (!model.startsWith(manufacturer, ignoreCase = true)) {
        deviceName = "$manufacturer $model"
    }
    if (deviceName.isNotEmpty()) {
        return buildString {
            append(if (deviceName[0].isLowerCase()) deviceName[0].titlecase(Locale.getDefault()) else deviceName[0].toString())
            append(deviceName.substring(1))
        }
    }
    return deviceName
}

/**
 * Null user details or strings become empty values in the payload rather than being left out.
 */
fun sendDHEvent(
    context: Context,
    eventName: String?,
    userDetails: UserDetails?,
    referral: String?,
    eventSection: String?,
    isDarkMode: Boolean = false,
    eventDataMap : Map<String, String>? = null
) {
    val prefs: SharedPreferenceUtility by lazy { SharedPreferenceUtility.getInstance(context) }
    val eventData = HashMap<String, Any>()
    eventData["userid"] = userDetails?.userID ?: ""
    eventData["udid"] = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    eventData["client_id"] = userDetails?.uuID ?: ""
    eventData["os"] = "Android"
    eventData["app_id"] = "com.evrorex.peoplematters"
    eventData["detected_country"] = userDetails?.country_Code ?: ""
    eventData["gender"] = userDetails?.gender ?: ""
    // A missing, empty or whitespace-only user id is reported as "signed_out".
    eventData["signed_state"] = if((userDetails?.userID?:"").isBlank()) "signed_out" else "signed_in"
    eventData["Platform"] = "Mobile"
    eventData["user_os_platform"] = "Android"
    eventData["user_os_ver"] = Build.VERSION.SDK_INT
    eventData["user_app_ver"] = "8.22.0"
    // Without an internet-capable active network this is "0"; otherwise it is the type string from
    // isConnectedToCellularOrWifi.
    eventData["user_connection"] = if(isInternetAvailable(context)) isConnectedToCellularOrWifi(context) else "0"
    eventData["user_handset_model"] = getDeviceName()
    eventData["storeid"] = userDetails?.storeID ?: ""
    eventData["created_at"] =  System.currentTimeMillis()
    eventData["country"] = userDetails?.country_Code ?: ""
    eventData["user_language_primary"] = Locale.getDefault().language
    eventData["isnewsstand"] = "1"
    eventData["req_id"] = ""
    eventData["event_section"] = eventSection ?: ""
    eventData["age_rate_filter"] = userDetails?.ageRating?: ""
    eventData["device"] = getDeviceName()
    eventData["version_code"] = "8220005"
    // Only a null referral falls back to the stored event section; an empty string is kept as is.
    eventData["referral"] = referral ?: prefs.prefEventSection
    // Defaults to "Organic" when no referrer has been stored.
    eventData["utm_source"] = prefs.getString("referrer", "Organic")
    eventData["isdarkmode"] = if(isDarkMode) "1" else "0"
    // Caller entries are applied last, so they overwrite built-in keys with the same name, such as
    // referral or event_section.
    eventDataMap?.let {data ->
        data.forEach { (key, value) ->
            eventData[key] = value
        }
    }

    println("Event sent $eventData")
    NHAnalyticsAgent.logEvent(eventName, eventSection, eventData)
}
/**
 * Null and unlisted codes, such as "8", give an empty string.
 */
fun magReadType(readType: String?) : String {
    when(readType){
        "1" -> return "Gold"
        "2" -> return "Gold Lite"
        "3" -> return "Magazine Subscription"
        "4" -> return "Single Issue"
        "5" -> return "Free"
        "6" -> return "Library"
        "7" -> return "Preview"
        "16" -> return "SRZ"
        else -> return ""
    }
}

//region Cellular or Wifi connection check
fun isConnectedToCellularOrWifi(context: Context): String {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo: NetworkInfo? = cm.activeNetworkInfo
    // Any connected type other than wifi or mobile reports "1", and no connected active network
    // reports "0".
    return if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
        if (activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI) {
            "wifi"
        } else if (activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE) {
            "mobile"
        }else
            "1"
    } else
        "0"
}

fun isInternetAvailable(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = connectivityManager.activeNetwork
    val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
    // A null capabilities object makes the safe call yield null, and comparing with true turns
    // that into false.
    return networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
}
//endregion


fun callCardSearchAnalyticEvent(context : Context,eventSection: String?,searchText : String,userDetails: UserDetails,eventName:String? = EventConstants.SEARCH,isDarkMode: Boolean) {
    val eventData : MutableMap<String,String> = HashMap()
    // lowercase() uses the invariant locale, so a keyword is lowercased the same way on every
    // device.
    eventData["keyword"] = searchText.lowercase()
    eventData["action"] = EventConstants.SEARCH
    try{
        // The empty referral means the stored-section fallback in sendDHEvent is never used here,
        // and any exception while sending is printed instead of propagating.
        sendDHEvent(context,eventName,userDetails,"",eventSection?:"",isDarkMode,eventData)
    }catch (e: Exception){
        e.printStackTrace()
    }
}
