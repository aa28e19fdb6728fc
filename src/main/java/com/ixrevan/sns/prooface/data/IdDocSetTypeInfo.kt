/*
 * Gson-mapped holder for one required id doc set type string.
 */
package com.ixrevan.sns.prooface.data

import com.google.gson.annotations.SerializedName

internal class IdDocSetTypeInfo(
    @SerializedName("idDocSetType") val idDocSetType: String,
)
