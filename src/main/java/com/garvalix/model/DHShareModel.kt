/*
 * Parcelable snapshot of a shared item's user and article fields; any field may be null.
 */
package com.garvalix.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DHShareModel(
    val userDetails : UserDetails?,
    val articleId: String?,
    val magId: String?,
    val formatType: String?,
    val pageNo: String?
): Parcelable
