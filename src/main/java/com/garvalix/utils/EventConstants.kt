/*
 * Holds string event names that callers pass as the name or action of analytics events.
 */
package com.garvalix.utils

/**
 * Various constants related to the supported events
 */
object EventConstants {
    const val PAGE_VIEW = "page_view"

    const val CLIP = "clip"
    const val SHARE = "share"
    const val SEARCH = "search"
    const val ARTICLE_READ = "article_read"

    const val REDEEM = "redeem"
    const val APP_INSTALL = "app_install"
    const val PAYMENT = "payment"

    const val APP_OPEN = "app_open"
    const val BOOKMARK = "bookmark"
    /**
     * Only this value starts with a capital letter.
     */
    const val ENGAGEMENT = "Engagement"
}
