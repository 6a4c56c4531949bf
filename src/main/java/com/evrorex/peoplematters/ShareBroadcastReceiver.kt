/*
 * Handles the broadcast sent after the user picks a target in a share chooser, and reports it as a
 * "share" analytics event through sendDHEvent. The chosen app comes from EXTRA_CHOSEN_COMPONENT.
 * Article, magazine, format and page fields come from getCurrentDHShareModel(). The event section
 * and dark-theme flag come from SharedPreferenceUtility.
 */
package com.evrorex.peoplematters

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.Intent.EXTRA_CHOSEN_COMPONENT
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.garvalix.utils.SharedPreferenceUtility
import com.garvalix.utils.getCurrentDHShareModel
import com.garvalix.utils.sendDHEvent

class ShareBroadcastReceiver : BroadcastReceiver(){
     /**
      * Overwritten on every onReceive call, and set to null when the intent or the extra is
      * missing.
      */
     var selectedComponent: ComponentName? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("Receiver", "TestKey = ${intent?.getStringExtra("TestKey")}")
        // Android 13 added the class-typed getParcelableExtra overload, so older versions use the
        // untyped call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            selectedComponent = intent?.getParcelableExtra(EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
        }
        else{
            selectedComponent = intent?.getParcelableExtra(EXTRA_CHOSEN_COMPONENT)
        }
        // No event is sent without a chosen target or a context. Missing model fields are sent as
        // empty strings.
        if(selectedComponent!=null && context!=null){
            val params = mapOf(
                "articleid" to (getCurrentDHShareModel()?.articleId ?:""),
                "magid" to (getCurrentDHShareModel()?.magId?:""),
                "formattype" to (getCurrentDHShareModel()?.formatType ?:""),
                "pageno" to (getCurrentDHShareModel()?.pageNo ?: ""),
                "share_type" to (getAppNameFromPackageName(context, selectedComponent!!.packageName) ?: ""),
            )
            sendDHEvent(context,
                "share",
                getCurrentDHShareModel()?.userDetails,
                null,
                SharedPreferenceUtility.getInstance(context).prefEventSection,
                SharedPreferenceUtility.getInstance(context).getBooleanSettings("dark_theme_enabled"),
                params
            )
        }
    }
}

/**
 * Returns null when the package is not installed or not visible to this app. The caller then sends
 * an empty share_type.
 */
fun getAppNameFromPackageName(context: Context, packageName: String): String? = try {
    val packageManager = context.packageManager
    packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString()
} catch (e: PackageManager.NameNotFoundException) {
    null
}
