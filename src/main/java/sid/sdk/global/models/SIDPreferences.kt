/*
 * Bundles the text, color, font, dimension, network and error-type settings and combines two
 * bundles. merge hands every part of the incoming preferences to copyNotNull. copyNotNull asks
 * each part to merge its own fields through that part's copyNotNull. It returns this instance when
 * every merged part equals the current one, and otherwise builds a new instance from the merged
 * parts.
 */
package sid.sdk.global.models

/**
 * Every part defaults to its no-argument instance, and the error type defaults to null.
 */
internal data class SIDPreferences(
    val texts: SIDTexts = SIDTexts(),
    val themeColor: SIDColor = SIDColor(),
    val primaryColor: SIDColor = SIDColor(),
    val secondaryColor: SIDColor = SIDColor(),
    val widgetBackgroundColor: SIDColor = SIDColor(),
    val fonts: SIDFonts = SIDFonts(),
    val dimensions: SIDDimensions = SIDDimensions(),
    val network: SIDNetwork = SIDNetwork(),
    val elkErrorType: SIDErrorTypes? = null)
{
    // Merges each part field by field; null values keep the current ones
    fun copyNotNull(newTexts: SIDTexts = texts,
                    newThemeColor: SIDColor = themeColor,
                    newPrimaryColor: SIDColor = primaryColor,
                    newSecondaryColor: SIDColor = secondaryColor,
                    newWidgetBackgroundColor: SIDColor = widgetBackgroundColor,
                    newFonts: SIDFonts = fonts,
                    newDimensions: SIDDimensions = dimensions,
                    newElkErrorType: SIDErrorTypes? = elkErrorType,
                    newNetwork: SIDNetwork = network): SIDPreferences
    {
        // For texts, current ("A", "B", null) merged with (null, "C", "D") gives ("A", "C", "D"),
        // and a null can never clear a value already set.
        val textsCopy = texts.copyNotNull(
            newTexts.titleError,
            newTexts.descriptionError,
            newTexts.buttonError)

        val themeCopy = themeColor.copyNotNull(
            newThemeColor.light,
            newThemeColor.dark)

        val primaryCopy = primaryColor.copyNotNull(
            newPrimaryColor.light,
            newPrimaryColor.dark)

        val secondaryCopy = secondaryColor.copyNotNull(
            newSecondaryColor.light,
            newSecondaryColor.dark)

        val widgetBgCopy = widgetBackgroundColor.copyNotNull(
            newWidgetBackgroundColor.light,
            newWidgetBackgroundColor.dark)

        val fontsCopy = fonts.copyNotNull(
            newFonts.semiBoldResID,
            newFonts.mediumResID)

        val dimensionsCopy = dimensions.copyNotNull(
            newDimensions.elkHorizontalPadding,
            newDimensions.elkSpaceUserInfoMini)

        // A non-null incoming header map is taken whole rather than combined key by key with the
        // current map.
        val networkCopy = network.copyNotNull(
            newNetwork.versionELK,
            newNetwork.headersELK)

        // A null new error type keeps the current one, so a merge cannot reset the error type to
        // null.
        val errorTypeCopy = when
        {
            newElkErrorType == null -> elkErrorType
            else -> newElkErrorType
        }

        // When all merged parts equal the current ones and the error type matches, the existing
        // instance is returned instead of a copy.
        return when
        {
            (textsCopy == texts
                    && themeCopy == themeColor
                    && primaryCopy == primaryColor
                    && secondaryCopy == secondaryColor
                    && widgetBgCopy == widgetBackgroundColor
                    && fontsCopy == fonts
                    && dimensionsCopy == dimensions
                    && networkCopy == network
                    && newElkErrorType == elkErrorType) -> this

            else -> copy(
                textsCopy,
                themeCopy,
                primaryCopy,
                secondaryCopy,
                widgetBgCopy,
                fontsCopy,
                dimensionsCopy,
                networkCopy,
                errorTypeCopy)
        }
    }

    /**
     * An equal incoming object short-circuits to this. Otherwise every part, including network and
     * error type, goes through copyNotNull, so incoming values win wherever they are non-null.
     */
    fun merge(newPreferences: SIDPreferences) = when
    {
        (newPreferences == this) -> this
        else -> copyNotNull(
            newPreferences.texts,
            newPreferences.themeColor,
            newPreferences.primaryColor,
            newPreferences.secondaryColor,
            newPreferences.widgetBackgroundColor,
            newPreferences.fonts,
            newPreferences.dimensions,
            newPreferences.elkErrorType,
            newPreferences.network)
    }
}
