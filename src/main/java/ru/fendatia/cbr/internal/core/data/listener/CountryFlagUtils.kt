/*
 * Builds a "Flag/" icon key from the item's normalized, lowercased country code and asks the
 * shared icon handler to resolve it into a drawable.
 */
package ru.fendatia.cbr.internal.core.data.listener

import android.content.Context
import android.graphics.drawable.Drawable
import ru.fendatia.cbr.core.data.listener.CBRCountryPicker
import ru.fendatia.cbr.internal.core.common.CommonUtils
import ru.fendatia.cbr.internal.core.common.CoreServices

internal fun CBRCountryPicker.CountryItem.loadCountryFlag(context: Context): Drawable? {
    // The handler's result is returned unchanged, so a null from it reaches the caller.
    return CoreServices.instance.iconHandler.onResolveIcon(
        context,
        "Flag/${CommonUtils.countryCodes.normalize(this.code).lowercase()}"
    )
}
