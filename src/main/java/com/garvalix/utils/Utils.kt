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

var currentDHShareModel: DHShareModel? = null

@JvmName("readCurrentDHShareModel")
fun getCurrentDHShareModel(): DHShareModel? = currentDHShareModel

fun getAmountFromPurchaseResponse(jsonString: JsonObject) : String {
    try {
        // Parse the JSON string into a JSONObject
        val jsonObject = JSONObject(jsonString.toString())
        val dataObject = jsonObject.getJSONObject("data")

        // Navigate to the "items" array
        val itemsArray: JSONArray = dataObject.getJSONArray("items")
        if(itemsArray.length() > 0){
            val itemObject = itemsArray.getJSONObject(0)
            val amount  = itemObject.getDouble("amount")
            val isTrial = itemObject.optBoolean("isTrial",false)
            val trialDuration = itemObject.optString("trialDuration","")
            if(isTrial || trialDuration.isNotEmpty() || amount == 0.0){
                return "0"
            }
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
    val eventDataMap1 = HashMap<String, Any>()
    eventDataMap1["userid"] = userDetails?.userID ?: ""
    eventDataMap1["udid"] = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    eventDataMap1["client_id"] = userDetails?.uuID ?: ""
    eventDataMap1["os"] = "Android"
    eventDataMap1["app_id"] = "com.evrorex.peoplematters"
    eventDataMap1["detected_country"] = userDetails?.country_Code ?: ""
    eventDataMap1["gender"] = userDetails?.gender ?: ""
    eventDataMap1["signed_state"] = if((userDetails?.userID?:"").isBlank()) "signed_out" else "signed_in"
    eventDataMap1["Platform"] = "Mobile"
    eventDataMap1["user_os_platform"] = "Android"
    eventDataMap1["user_os_ver"] = Build.VERSION.SDK_INT
    eventDataMap1["user_app_ver"] = "8.22.0"
    eventDataMap1["user_connection"] = if(isInternetAvailable(context)) isConnectedToCellularOrWifi(context) else "0"
    eventDataMap1["user_handset_model"] = getDeviceName()
    eventDataMap1["storeid"] = userDetails?.storeID ?: ""
    eventDataMap1["created_at"] =  System.currentTimeMillis()
    eventDataMap1["country"] = userDetails?.country_Code ?: ""
    eventDataMap1["user_language_primary"] = Locale.getDefault().language
    eventDataMap1["isnewsstand"] = "1"
    eventDataMap1["req_id"] = ""
    eventDataMap1["event_section"] = eventSection ?: ""
    eventDataMap1["age_rate_filter"] = userDetails?.ageRating?: ""
    eventDataMap1["device"] = getDeviceName()
    eventDataMap1["version_code"] = "8220005"
    eventDataMap1["referral"] = referral ?: prefs.prefEventSection
    eventDataMap1["utm_source"] = prefs.getString("referrer", "Organic")
    eventDataMap1["isdarkmode"] = if(isDarkMode) "1" else "0"
    eventDataMap?.let {data ->
        data.forEach { (key, value) ->
            eventDataMap1[key] = value
        }
    }

    println("Event sent $eventDataMap1")
    NHAnalyticsAgent.logEvent(eventName, eventSection, eventDataMap1)
}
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
    return networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
}
//endregion


fun callCardSearchAnalyticEvent(context : Context,eventSection: String?,searchText : String,userDetails: UserDetails,eventName:String? = EventConstants.SEARCH,isDarkMode: Boolean) {
    val eventDataMap1 : MutableMap<String,String> = HashMap()
    eventDataMap1["keyword"] = searchText.lowercase()
    eventDataMap1["action"] = EventConstants.SEARCH
    try{
        sendDHEvent(context,eventName,userDetails,"",eventSection?:"",isDarkMode,eventDataMap1)
    }catch (e: Exception){
        e.printStackTrace()
    }
}
