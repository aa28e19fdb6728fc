/*
 * Parcelable per-applicant settings, so they can be passed between Android components. Nullable
 * fields may be absent, uiConf and documentsByCountriesMap are held as plain strings, and phone
 * masks are keyed by string.
 */
package com.ixrevan.sns.core.data.model

import android.os.Parcelable
import com.ixrevan.sns.core.data.model.remote.Mask
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class AppConfig(
    val applicantId: String,
    val docReaderDisabled: Boolean,
    val doubleSidedPassport: Boolean,
    val flowType: FlowType,
    val flowName: String?,
    val idDocSetType: String?,
    val actionId: String?,
    val actionType: FlowActionType,
    val faceLivenessLic: String,
    val facemapPublicKey: String,
    val sdkDict: Map<String, Map<String, String>>?,
    val documentsByCountriesMap: String?,
    val uiConf: String?,
    val phoneCountryCodeWithMasks: Map<String, Mask>?,
    val initMetadata: Map<String, String>?
) : Parcelable
