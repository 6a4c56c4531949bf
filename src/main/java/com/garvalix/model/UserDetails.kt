/*
 * Parcelable user profile; Parcelize generates its write and read code from the six nullable
 * properties.
 */
package com.garvalix.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserDetails(
    val userID: String?,
    val uuID: String?,
    val country_Code: String?,
    val storeID: String?,
    val ageRating: String?,
    val gender: String?
) : Parcelable
