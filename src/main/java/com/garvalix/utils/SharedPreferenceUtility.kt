/*
 * Reads typed values from the app's private preferences file, which is named after the package.
 * getString falls back to the given default both when the key is missing and when the stored value
 * is null, and the boolean getters default to false. getInstance builds a fresh wrapper on every
 * call, and each one reads the same file.
 */
package com.garvalix.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's own settings, kept in the app's default SharedPreferences file.
 */
class SharedPreferenceUtility private constructor(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    val prefEventSection: String
        get() = getString(PREF_EVENT_SECTION, "")

    fun getBooleanSettings(key: String): Boolean = prefs.getBoolean(key, false)

    fun getString(key: String, defaultValue: String): String = prefs.getString(key, defaultValue) ?: defaultValue

    fun getIsFromLogin(): Boolean = getBooleanSettings(IS_FROM_LOGIN)

    companion object {
        const val PREF_EVENT_SECTION = "prefEventSection"
        const val IS_FROM_LOGIN = "isFromLogin"

        @JvmStatic
        fun getInstance(context: Context): SharedPreferenceUtility = SharedPreferenceUtility(context)
    }
}
