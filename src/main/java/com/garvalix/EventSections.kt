/*
 * Defines fixed string names for app screens and areas, such as home, search and the readers,
 * which are used as section tags. The class holds no instance state, and every value lives in its
 * companion object.
 */
package com.garvalix

class EventSections {

    companion object{
        @JvmField
        public val MG_HOME = "mg_home"
        @JvmField
        public val MG_ISSUES = "mg_issues"
        @JvmField
        public val MG_STORIES = "mg_stories"
        @JvmField
        public val MG_COLLECTION = "mg_collection"
        @JvmField
        public val MG_PAYMENT = "mg_payment"
        @JvmField
        public val MG_NOTIFICATION = "mg_notification"
        @JvmField
        public val MG_SEARCH = "mg_search"
        @JvmField
        public val MG_MAGAZINE_READER = "mg_magazine_reader"
        @JvmField
        public val MG_SETTINGS = "mg_settings"
        @JvmField
        public val MG_ARTICLE_READER = "mg_article_reader"
        @JvmField
        public val MG_SPECIAL_ISSUE = "mg_special_issue"

        @JvmField
        public val MG_USER_REGISTER = "mg_user_register"

        @JvmField
        public val MG_EZ_READ_CONTENT = "mg_ez_read_content"

        @JvmField
        public val MG_MAIN_ACTIVITY = "mg_main_activity"

        @JvmField
        public val MG_ON_MY_DEVICE = "mg_on_my_device"

        @JvmField
        public val MG_BOOKMARK = "mg_bookmark"

        @JvmField
        public val MG_CLIPS = "mg_clips"

        @JvmField
        public val MG_CUSTOM_ALERT = "mg_custom_alert"

        @JvmField
        public val MG_SPLASH = "mg_splash"
    }

}
