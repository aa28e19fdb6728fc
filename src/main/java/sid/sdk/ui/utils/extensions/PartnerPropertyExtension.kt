/*
 * Builds a new partner state from a server property object. It parses light and dark color strings
 * and resolves the error type from the property and the previous value. It then passes these, with
 * the name and spacing values, into copies of the existing preferences.
 */
package sid.sdk.ui.utils.extensions

import android.graphics.Color
import org.koin.generated.DefaultKy.ElkPartnerState
import sid.sdk.global.models.SIDErrorTypes
import sid.sdk.ui.models.root.Property

internal fun ElkPartnerState.copyFromProperty(property: Property): ElkPartnerState {
    // Each color string is parsed inside runCatching, so a malformed or missing value becomes null
    // instead of throwing.
    val themeColor = runCatching { Color.parseColor(property.themeColorLight) }.getOrNull()
    val themeColorDark = runCatching { Color.parseColor(property.themeColorDark) }.getOrNull()
    val textPrimaryColor = runCatching { Color.parseColor(property.textLightPrimary) }.getOrNull()
    val textPrimaryColorDark =
        runCatching { Color.parseColor(property.textDarkPrimary) }.getOrNull()
    val textSecondaryColor = runCatching { Color.parseColor(property.textLightSecondary) }.getOrNull()
    val textSecondaryColorDark =
        runCatching { Color.parseColor(property.textDarkSecondary) }.getOrNull()
    val widgetBackgroundColor = runCatching { Color.parseColor(property.widgetBackgroundLight) }.getOrNull()
    val widgetBackgroundColorDark =
        runCatching { Color.parseColor(property.widgetBackgroundDark) }.getOrNull()
    // The current preference value is passed in as the fallback when the property names no known
    // error type.
    val errorType = property.errorType.toErrorType(property.isShowErrorOnMain, preferences.elkErrorType)

    return copyWith(
        id = partnerId,
        name = property.partnerName ?: defaultName,
        preferences = preferences.copyNotNull(
            elkErrorType = errorType,
            themeColor = preferences.themeColor.copyNotNull(themeColor, themeColorDark),
            primaryColor = preferences.primaryColor.copyNotNull(
                textPrimaryColor,
                textPrimaryColorDark
            ),
            secondaryColor = preferences.secondaryColor.copyNotNull(
                textSecondaryColor,
                textSecondaryColorDark
            ),
            widgetBackgroundColor = preferences.widgetBackgroundColor.copyNotNull(
                widgetBackgroundColor,
                widgetBackgroundColorDark
            ),
            dimensions = preferences.dimensions.copyNotNull(
                horizontalPadding = property.elkHorizontalPadding,
                extraSmall = property.elkSpaceUserInfoMini
            ),
        )
    )
}

/**
 * An exact match on a type's name wins first. Otherwise showErrorOnMain == true gives TYPE_1, and
 * if not, the last value is used, or NONE when that is null. For example, "unknown" with flag null
 * and last TYPE_2 gives TYPE_2.
 */
private fun String?.toErrorType(
    showErrorOnMain: Boolean?,
    lastValue: SIDErrorTypes?
): SIDErrorTypes? =
    when {
        this == SIDErrorTypes.TYPE_1.named -> SIDErrorTypes.TYPE_1
        this == SIDErrorTypes.TYPE_2.named -> SIDErrorTypes.TYPE_2
        showErrorOnMain == true -> SIDErrorTypes.TYPE_1
        else -> lastValue ?: SIDErrorTypes.NONE
    }
