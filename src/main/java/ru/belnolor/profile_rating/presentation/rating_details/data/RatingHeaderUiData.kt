/*
 * Models the rating header as a sealed hierarchy of states, so a when over it can cover each case.
 * Every state carries a default title. Calculating, Calculated and Pending also carry an optional
 * about action. Only Calculated turns on scrolling.
 */
package ru.belnolor.profile_rating.presentation.rating_details.data

import ru.belnolor.design_system.components.chip_32.Chip32Data
import ru.belnolor.design_system.compose.badge.BadgeUiData
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * Subclasses override defaultTitle and rightAction and pass the same values up, so the base fields
 * match. isScrollableEnabled is not open, and each subclass fixes it through its constructor call.
 */
internal sealed class RatingHeaderUiData(
    open val defaultTitle: ComponentText = ComponentText(),
    open val rightAction: AboutAction? = null,
    val isScrollableEnabled: Boolean = false
) {
    data class Calculating(
        override val defaultTitle: ComponentText,
        override val rightAction: AboutAction?,
        val levelInfoTitle: ComponentText,
        val levelInfoSubtitleTitle: ComponentText
    ) : RatingHeaderUiData(
        defaultTitle = defaultTitle,
        rightAction = rightAction
    )

    /**
     * The only state built with isScrollableEnabled = true; its header, levels, level ids and
     * onboarding data may each be null.
     */
    data class Calculated(
        override val defaultTitle: ComponentText,
        override val rightAction: AboutAction?,
        val currentHeader: CurrentHeaderData?,
        val levels: List<RatingLevelUiData>?,
        val currentLevelId: String?,
        val selectedLevelId: String?,
        val animationOnboardingUiData: AnimationOnboardingUiData?
    ) : RatingHeaderUiData(
        defaultTitle = defaultTitle,
        rightAction = rightAction,
        isScrollableEnabled = true
    ) {
        internal data class CurrentHeaderData(
            val title: ComponentText,
            val subtitle: ComponentText?,
            val badge: BadgeUiData?
        )
    }

    /**
     * Empty and Loading are singletons that keep the defaults: an empty ComponentText title, no
     * action and no scrolling.
     */
    object Empty : RatingHeaderUiData()

    object Loading : RatingHeaderUiData()

    /**
     * refreshClickData is a var and can be replaced after construction; rightAction is not passed,
     * so it stays null.
     */
    data class Error(
        override val defaultTitle: ComponentText,
        val errorTitle: ComponentText,
        var refreshClickData: ClickData?
    ) : RatingHeaderUiData(defaultTitle = defaultTitle)

    data class Pending(
        override val defaultTitle: ComponentText,
        override val rightAction: AboutAction?,
        val conditionsTitle: ComponentText,
        val firstCondition: ProgressIndicatorUiData?,
        val secondCondition: ProgressIndicatorUiData?
    ) : RatingHeaderUiData(
        defaultTitle = defaultTitle,
        rightAction = rightAction
    )

    internal data class AboutAction(
        val chipData: Chip32Data?,
        val clickData: ClickData?
    )
}
