package com.garvalix.utils

/**
 * Various constants related to the app referral used in events
 */
object EventReferral{
    const val MG_COLLECTION = "mg_collection"
    const val MG_DEEP_LINK = "mg_deeplink"
    const val MG_HOME = "mg_home"
    const val MG_PUSH_NOTIFICATION = "mg_pushNotification"
    const val MG_SEARCH = "mg_search"
    const val MG_SRZ = "mg_srz"
    const val MG_STORIES = "mg_stories"
    const val MG_UNLIMITED = "mg_unlimited"
}
