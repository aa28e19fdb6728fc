/*
 * Wraps an identity document type string; the private constructor limits instances to the
 * companion constants, and getLocalizedName turns the string into a display label.
 */
package com.ixrevan.sns.core.data.model

import android.content.Context
import com.ixrevan.sns.core.common.getStringOrDefault
import com.ixrevan.sns.core.common.prepareForDisplay

/**
 * Identity type.
 */
@JvmInline
value class IdentityType private constructor(val value: String) {

    fun getLocalizedName(context: Context): CharSequence {
        // For PASSPORT the key becomes sns_iddoc_type_PASSPORT, with the raw value passed as the
        // fallback text.
        val key = "sns_iddoc_type_%s".format(value)
        val defValue = value

        return getStringOrDefault(context, key, defValue).prepareForDisplay(context)
    }

    companion object {

        private val passport = IdentityType("PASSPORT")
        private val drivers = IdentityType("DRIVERS")
        val idCard = IdentityType("ID_CARD")
        val residencePermit = IdentityType("RESIDENCE_PERMIT")
        val other = IdentityType("OTHER")
        val selfie = IdentityType("SELFIE")

    }

}
