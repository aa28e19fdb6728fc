/*
 * Nullable placeholder list and regex string, made Parcelable by the Parcelize plugin.
 */
package ru.fendatia.cbr.internal.core.data.model.remote

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TinInfo(
    val placeHolders: List<String>?,
    val regex: String?
) : Parcelable
