package com.ixrevan.sns.core.data.listener

import android.content.Context
import android.graphics.drawable.Drawable
import com.ixrevan.sns.core.SNSMobileSDK
import com.ixrevan.sns.core.common.LocaleUtils

/**
 * Loads a country's flag drawable from the SDK resource provider, using the lowercased locale code
 * derived from the item's code under the Flag/ prefix.
 */
fun SNSCountryPicker.CountryItem.loadFlagDrawable(context: Context): Drawable {
    val locale = LocaleUtils.getLocaleCode(code)
    return SNSMobileSDK.getResourceProvider().getDrawable(context, "Flag/" + locale.lowercase())
}
