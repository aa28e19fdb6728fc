/*
 * Turns the rating-details screen state into UI models: one header model and a flat list of body
 * items. buildHeader and buildScreenItems each branch on the ScreenState (loading, error or data).
 * For data they branch again on the rating kind (calculated, calculating or pending), so one state
 * gives a header and a body that agree. Errors appear only in the header, and the body stays
 * empty. Both methods take the selected level id, and the header and the widget block resolve it
 * the same way. Screen width is read once per instance and is used only to size bad-ride cards.
 */
package ru.belnolor.profile_rating.presentation.rating_details.mapper

import android.content.res.Resources
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.faq.FaqUiBlock
import ru.belnolor.common.domain.exceptions.DataFetchingException
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.faq.FaqUiDataMapper
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.chip_32.Chip32Data
import ru.belnolor.design_system.components.chip_32.Chip32Style
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.domain.entity.ProfileRatingAbout
import ru.belnolor.profile_rating.domain.entity.ProfileRatingCalculated
import ru.belnolor.profile_rating.domain.entity.ProfileRatingCalculating
import ru.belnolor.profile_rating.domain.entity.ProfileRatingDetailsData
import ru.belnolor.profile_rating.domain.entity.ProfileRatingHeaders
import ru.belnolor.profile_rating.domain.entity.ProfileRatingLevel
import ru.belnolor.profile_rating.domain.entity.ProfileRatingPending
import ru.belnolor.profile_rating.presentation.common.data.rating_title.RatingTitleData
import ru.belnolor.profile_rating.presentation.common.data.rating_title.RatingTitleUiData
import ru.belnolor.profile_rating.presentation.common.mapper.RatingCommonUiDataMapper
import ru.belnolor.profile_rating.presentation.rating_details.data.AnimationOnboardingUiData
import ru.belnolor.profile_rating.presentation.rating_details.data.ProgressIndicatorUiData
import ru.belnolor.profile_rating.presentation.rating_details.data.RatingDetailsLoadStubUiData
import ru.belnolor.profile_rating.presentation.rating_details.data.RatingHeaderUiData
import ru.belnolor.profile_rating.presentation.rating_details.data.RatingLevelUiData
import ru.belnolor.profile_rating.presentation.rating_details.data.rating_bad_ride.RatingBadRideData
import ru.belnolor.profile_rating.presentation.rating_details.data.rating_bad_ride.RatingBadRideGroupData
import ru.belnolor.profile_rating.presentation.rating_details.data.rating_bad_ride.RatingBadRideGroupMode
import ru.belnolor.profile_rating.presentation.rating_details.data.rating_bad_ride.RatingBadRideGroupUiData
import ru.belnolor.profile_rating.presentation.rating_details.data.rating_bad_ride.RatingBadRideSizeParams
import ru.belnolor.profile_rating.presentation.rating_details.data.rating_bad_ride.RatingBadRideUiData
import ru.belnolor.profile_rating.presentation.rating_details.data.rating_recommendation.RatingRecommendationData
import ru.belnolor.profile_rating.presentation.rating_details.data.rating_recommendation.RatingRecommendationUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

/**
 * Apart from the lazily read screen width it keeps no state, so all of its output comes from the
 * arguments of the two public build methods.
 */
internal class RatingDetailsUiDataMapper(
    private val resourceManager: ResourceManager,
    private val commonMapper: RatingCommonUiDataMapper,
    private val faqMapper: FaqUiDataMapper,
    private val badgeMapper: BadgeUiMapper,
) {

    /**
     * This is a getter, so commonMapper is asked for the id on each read rather than the id being
     * stored here.
     */
    val stableKey: String
        get() = commonMapper.widgetDetailsActionId

    /**
     * Set as the ClickData id of the onboarding animation in the calculated header, so a caller
     * can tell onboarding clicks apart by comparing against it.
     */
    val onboardingActionId: String = "id_action_animation_onboarding"

    /**
     * Set as the ClickData id of the refresh action in the error header.
     */
    val refreshActionId: String = "id_action_refresh_data"

    /**
     * The system display metrics are read only when screenWidth is first accessed, and that
     * happens only while a bad-ride section is built.
     */
    private val screenWidthLazy = lazy { readScreenWidth() }

    /**
     * Once read, the value stays fixed for this instance, so a later change in display width is
     * not picked up.
     */
    private val screenWidth by screenWidthLazy

    /**
     * Loading gives the fixed Loading header, Error goes through buildErrorHeader, Data branches
     * on the rating kind, and any other ScreenState gives Empty. selectedLevelId matters only for
     * calculated data.
     */
    fun buildHeader(
        state: ScreenState<ProfileRatingDetailsData>,
        selectedLevelId: String?,
        isOnboardingEnabled: Boolean,
    ): RatingHeaderUiData = when (state) {
        is ScreenState.Loading -> RatingHeaderUiData.Loading
        is ScreenState.Error -> buildErrorHeader(state.error)
        is ScreenState.Data -> buildDetailsHeader(state.data, selectedLevelId, isOnboardingEnabled)
        else -> RatingHeaderUiData.Empty
    }

    /**
     * Takes selectedLevelId first, which is the reverse of buildHeader's argument order.
     */
    fun buildScreenItems(
        selectedLevelId: String?,
        state: ScreenState<ProfileRatingDetailsData>,
    ): List<UiData> = buildList {
        // addStateItems is a companion extension, so it cannot reach the instance's private
        // methods on its own, and the mapper is passed to it explicitly.
        addStateItems(state, this@RatingDetailsUiDataMapper, selectedLevelId)
    }

    /**
     * Yields text only for a DataFetchingException whose errorText has non-whitespace content. Any
     * other exception, or a null or blank text such as "  ", yields null so that the caller falls
     * back to the default message.
     */
    private fun extractErrorMessage(throwable: Throwable): String? {
        return (throwable as? DataFetchingException)?.run { errorText }.takeUnless { it.isNullOrBlank() }
    }

    private fun buildDetailItems(
        selectedLevelId: String?,
        details: ProfileRatingDetailsData,
    ): List<UiData> {
        // An unrecognised data kind gives an empty body, in step with the Empty header that
        // buildDetailsHeader returns for the same case.
        return when (val data = details.data) {
            is ProfileRatingCalculated -> buildCalculatedItems(data, selectedLevelId)
            is ProfileRatingCalculating -> buildCalculatingItems(data)
            is ProfileRatingPending -> buildPendingItems(data)
            else -> emptyList()
        }
    }

    /**
     * Sections come in a fixed order: the widget block for the chosen level, then recommendations,
     * bad rides and FAQ. Each section is left out when its source is null.
     */
    private fun buildCalculatedItems(
        data: ProfileRatingCalculated,
        selectedLevelId: String?,
    ): List<UiData> {
        val badRides = data.badRides
        // Widgets follow the level the user selected, falling back to the current one when none is
        // selected, as the header does. An unknown id matches nothing, and the whole widget block
        // (space, title and group) is then left out.
        val levelId = selectedLevelId ?: data.levels.firstOrNull { level ->
            level.status == ProfileRatingLevel.Status.CURRENT
        }?.id
        val availableWidgets = data.levels.firstOrNull { level ->
            level.id == levelId
        }?.availableWidgets
        val recommendations = data.recommendations

        return buildList {
            // Inside run, title and widgets refer to members of availableWidgets, not of this
            // mapper.
            availableWidgets?.run {
                addItem {
                    SpaceUiData(size = Dimens.dimen20)
                }

                addItem {
                    commonMapper.createRatingTitle(title)
                }

                addItem {
                    commonMapper.createWidgetGroupUiData(widgets)
                }
            }

            // this@run passes the RecommendationList itself. A bare this inside addItems would
            // refer to the lambda's own receiver.
            recommendations?.run {
                addItems {
                    buildRecommendationSectionItems(this@run)
                }
            }

            badRides?.run {
                addItems {
                    buildBadRideSectionItems(this@run)
                }
            }

            // Calculated FAQ items carry the click payload "calculated". Calculating and pending
            // FAQ items use their own payloads, so FAQ clicks can be traced to the rating kind.
            data.faq?.run {
                addItems {
                    buildCalculatedFaqItems(this@run)
                }
            }
        }
    }

    /**
     * The body for a calculating rating holds only the FAQ, and the list is empty when faq is
     * null.
     */
    private fun buildCalculatingItems(
        data: ProfileRatingCalculating
    ): List<UiData> = buildList {
        data.faq?.run {
            addItems {
                buildCalculatingFaqItems(this@run)
            }
        }
    }

    /**
     * The body for a pending rating holds only the FAQ, and the list is empty when faq is null.
     */
    private fun buildPendingItems(
        data: ProfileRatingPending
    ): List<UiData> = buildList {
        data.faq?.run {
            addItems {
                buildPendingFaqItems(this@run)
            }
        }
    }

    /**
     * Wraps the companion extension so that it produces a list that can be handed to addItems.
     */
    private fun buildRecommendationSectionItems(
        recommendations: ProfileRatingCalculated.RecommendationList,
    ): List<UiData> = buildList {
        addRecommendationSection(recommendations)
    }

    /**
     * Passes this mapper so that the companion code can read screenWidth.
     */
    private fun buildBadRideSectionItems(badRides: ProfileRatingCalculated.BadRideList): List<UiData> =
        buildList {
            addBadRideSection(badRides, this@RatingDetailsUiDataMapper)
        }

    private fun buildCalculatedFaqItems(block: FaqUiBlock): List<UiData> =
        faqMapper.buildFaqItems(block = block, payloadClick = "calculated")

    private fun buildCalculatingFaqItems(block: FaqUiBlock): List<UiData> =
        faqMapper.buildFaqItems(block = block, payloadClick = "calculating")

    private fun buildPendingFaqItems(block: FaqUiBlock): List<UiData> =
        faqMapper.buildFaqItems(block = block, payloadClick = "pending")

    /**
     * The current level is the first level with status CURRENT, or null if there is none. When no
     * level is selected, the header falls back to the current level, the same rule the widget
     * block uses. If both are null, no level is selected.
     */
    private fun buildCalculatedHeader(
        data: ProfileRatingCalculated,
        selectedLevelId: String?,
        isOnboardingEnabled: Boolean,
    ): RatingHeaderUiData {
        val currentLevelId = data.levels.firstOrNull { level ->
            level.status == ProfileRatingLevel.Status.CURRENT
        }?.id

        return RatingHeaderUiData.Calculated(
            defaultTitle = data.headers.default.title.toComponentText(),
            rightAction = buildAboutAction(data.about),
            currentHeader = buildCurrentHeaderData(data.headers.current),
            levels = buildLevelItems(data.levels),
            currentLevelId = currentLevelId,
            selectedLevelId = selectedLevelId ?: currentLevelId,
            animationOnboardingUiData = if (isOnboardingEnabled) {
                AnimationOnboardingUiData(
                    animationRes = R.raw.rating_onboarding_animation,
                    animationRepeatCount = 2,
                    clickData = ClickData(id = onboardingActionId),
                )
            } else {
                null
            },
        )
    }

    /**
     * Only the first level is shown. With an empty level list, the title and subtitle become
     * ComponentText of empty strings rather than null.
     */
    private fun buildCalculatingHeader(data: ProfileRatingCalculating): RatingHeaderUiData {
        val level = data.levels.firstOrNull()
        return RatingHeaderUiData.Calculating(
            defaultTitle = data.headers.default.title.toComponentText(),
            rightAction = buildAboutAction(data.about),
            levelInfoTitle = ComponentText(level?.title.orEmpty()),
            levelInfoSubtitleTitle = ComponentText(level?.subtitle.orEmpty()),
        )
    }

    /**
     * Shows at most two conditions, the first and the second, and any further ones are ignored.
     * With a single condition, secondCondition is null.
     */
    private fun buildPendingHeader(data: ProfileRatingPending): RatingHeaderUiData {
        return RatingHeaderUiData.Pending(
            defaultTitle = data.headers.default.title.toComponentText(),
            rightAction = buildAboutAction(data.about),
            conditionsTitle = data.pending.title.toComponentText(),
            firstCondition = buildConditionIndicator(data.pending.conditions.firstOrNull()),
            secondCondition = buildConditionIndicator(data.pending.conditions.getOrNull(1)),
        )
    }

    private fun buildDetailsHeader(
        details: ProfileRatingDetailsData,
        selectedLevelId: String?,
        isOnboardingEnabled: Boolean,
    ): RatingHeaderUiData {
        return when (val data = details.data) {
            is ProfileRatingPending -> buildPendingHeader(data)
            is ProfileRatingCalculating -> buildCalculatingHeader(data)
            is ProfileRatingCalculated -> buildCalculatedHeader(data, selectedLevelId, isOnboardingEnabled)
            else -> RatingHeaderUiData.Empty
        }
    }

    /**
     * The title always comes from resources. The message comes from the exception when
     * extractErrorMessage yields text, and otherwise from the default resource string.
     */
    private fun buildErrorHeader(error: Throwable): RatingHeaderUiData.Error {
        val errorMessage = extractErrorMessage(error)
            ?: resourceManager.getString(R.string.rating_details_error_default_message)
        return RatingHeaderUiData.Error(
            defaultTitle = resourceManager.getString(R.string.rating_details_error_title).toComponentText(),
            errorTitle = errorMessage.toComponentText(),
            refreshClickData = ClickData(id = refreshActionId),
        )
    }

    /**
     * A null condition gives a null indicator. The track colour is a fixed resource, while the
     * indicator colour comes from the condition.
     */
    private fun buildConditionIndicator(
        condition: ProfileRatingPending.PendingData.Condition?
    ): ProgressIndicatorUiData? {
        return condition?.run {
            ProgressIndicatorUiData(
                label = title.toComponentText(),
                currentProgress = current,
                maxProgress = max,
                trackColor = ColorParams(R.color.rating_progress_background),
                indicatorColor = color
            )
        }
    }

    /**
     * The current level fills only titleLarge and subtitleLarge, and every other level fills only
     * title and subtitle, so each item has exactly one pair set. Percent is divided by 100, so 75
     * becomes 0.75f. A null range.to stays null.
     */
    private fun buildLevelItems(levels: List<ProfileRatingLevel>): List<RatingLevelUiData> =
        levels.map { level ->
            val isCurrentLevel = level.status == ProfileRatingLevel.Status.CURRENT
            val currentTitle = if (isCurrentLevel) level.title.toComponentText() else null
            val currentSubtitle = if (isCurrentLevel) level.subtitle.toComponentText() else null
            val title = if (isCurrentLevel) null else level.title.toComponentText()
            val subtitle = if (isCurrentLevel) null else level.subtitle.toComponentText()

            RatingLevelUiData(
                id = level.id,
                title = title,
                subtitle = subtitle,
                titleLarge = currentTitle,
                subtitleLarge = currentSubtitle,
                backgroundColor = level.backgroundColor,
                percent = level.percent / 100.0f,
                rangeFromValue = level.range.from.toComponentText(),
                rangeToValue = level.range.to?.toComponentText(),
                isCurrent = isCurrentLevel,
            )
        }

    /**
     * A null about gives no action. The chip has an empty title and an end icon loaded from
     * iconUrl. When about has no action, the chip is still built but its clickData is null.
     */
    private fun buildAboutAction(about: ProfileRatingAbout?): RatingHeaderUiData.AboutAction? {
        return about?.let {
            RatingHeaderUiData.AboutAction(
                chipData = Chip32Data(
                    style = Chip32Style.createSubtle(),
                    title = ComponentText(),
                    iconEnd = ComponentIcon.Image.Url(it.iconUrl),
                    enabled = true,
                ),
                clickData = it.action?.run { ClickData(payload = this) },
            )
        }
    }

    /**
     * The badge goes through badgeMapper only when the header has one, and stays null otherwise.
     */
    private fun buildCurrentHeaderData(current: ProfileRatingHeaders.Current): RatingHeaderUiData.Calculated.CurrentHeaderData {
        return RatingHeaderUiData.Calculated.CurrentHeaderData(
            title = current.title.toComponentText(),
            subtitle = current.subtitle.toComponentText(),
            badge = current.badge?.let { badgeMapper.mapBadge(it) },
        )
    }

    /**
     * Holds helpers that need no instance state. Those that need the mapper receive it as a
     * parameter.
     */
    private companion object {
        /**
         * Uses the system Resources, so the width is that of the whole display in pixels and not
         * of any window.
         */
        private fun readScreenWidth(): Int {
            return Resources.getSystem().displayMetrics.widthPixels
        }

        /**
         * Adds a 20 space and the title, then a 12 space before each recommendation. Three
         * recommendations give 2 + 3 × 2 = 8 items. An empty items list still gives the space and
         * the title.
         */
        private fun MutableList<UiData>.addRecommendationSection(
            recommendations: ProfileRatingCalculated.RecommendationList,
        ) {
            addItem {
                createRecommendationTopSpace()
            }

            addItem {
                createRecommendationTitle(recommendations)
            }

            recommendations.items.forEach { recommendation ->
                addItem {
                    createRecommendationSpace()
                }

                addItem {
                    createRecommendationItem(recommendation)
                }
            }
        }

        private fun createRecommendationTopSpace() = SpaceUiData(
            size = Dimens.dimen20,
        )

        /**
         * The id is the toString of the whole list, so it changes whenever that string changes.
         */
        private fun createRecommendationTitle(
            recommendations: ProfileRatingCalculated.RecommendationList,
        ) = RatingTitleUiData(
            id = recommendations.toString(),
            titleData = RatingTitleData(
                title = recommendations.title.toComponentText(),
            ),
        )

        private fun createRecommendationSpace() = SpaceUiData(
            size = Dimens.dimen12,
        )

        /**
         * The id comes from the recommendation's toString, so two recommendations with the same
         * string share an id.
         */
        private fun createRecommendationItem(
            recommendation: ProfileRatingCalculated.Recommendation,
        ) = RatingRecommendationUiData(
            id = recommendation.toString(),
            recommendationData = RatingRecommendationData(
                title = recommendation.title.toComponentText(),
                icon = ComponentIcon.Image.Url(recommendation.iconUrl),
            ),
        )

        /**
         * Always adds five items: top space, title, middle space, the group holding all cards, and
         * bottom space. This holds whatever the number of rides.
         */
        private fun MutableList<UiData>.addBadRideSection(
            badRides: ProfileRatingCalculated.BadRideList,
            mapper: RatingDetailsUiDataMapper,
        ) {
            addItem {
                createBadRideTopSpace()
            }

            addItem {
                createBadRideTitle(badRides)
            }

            // Card size depends on the card count and the screen width. Only Large gives FIXED
            // mode, and every other size makes the group SCROLLABLE.
            val params = RatingBadRideSizeParams.createParams(
                countWidgets = badRides.items.size,
                screenWidth = mapper.screenWidth,
            )
            val mode = if (params == RatingBadRideSizeParams.Large) {
                RatingBadRideGroupMode.FIXED
            } else {
                RatingBadRideGroupMode.SCROLLABLE
            }
            // Each card's id and its click id both come from the ride's toString. A ride without
            // an action gets null clickData.
            val badRideItems = badRides.items.map { badRide ->
                RatingBadRideUiData(
                    id = badRide.toString(),
                    ratingBadRideData = RatingBadRideData(
                        date = badRide.title.toComponentText(),
                        model = badRide.subtitle.toComponentText(),
                        renderImage = ComponentIcon.Image.Url(badRide.iconUrl),
                        ratingBadRideSize = params,
                    ),
                    clickData = badRide.action?.run { ClickData(
                        id = badRide.toString(),
                        payload = this,
                    ) },
                )
            }
            addItem {
                createBadRideMidSpace()
            }

            addItem {
                createBadRideGroup(
                    ratingBadRideUiDataList = badRideItems,
                    mode = mode,
                )
            }

            addItem {
                createBadRideBottomSpace()
            }
        }

        private fun createBadRideTopSpace() = SpaceUiData(
            size = Dimens.dimen20,
        )

        private fun createBadRideTitle(
            badRides: ProfileRatingCalculated.BadRideList,
        ) = RatingTitleUiData(
            id = badRides.toString(),
            titleData = RatingTitleData(
                title = badRides.title.toComponentText(),
            ),
        )

        private fun createBadRideMidSpace() = SpaceUiData(
            size = Dimens.dimen12,
        )

        /**
         * The group id is constant, so each list holds at most one bad-ride group.
         */
        private fun createBadRideGroup(
            ratingBadRideUiDataList: List<RatingBadRideUiData>,
            mode: RatingBadRideGroupMode,
        ) = RatingBadRideGroupUiData(
            id = "id_section_bad_rides",
            ratingBadRideGroupData = RatingBadRideGroupData(
                uiItems = ratingBadRideUiDataList,
                mode = mode,
            ),
        )

        private fun createBadRideBottomSpace() = SpaceUiData(
            size = Dimens.dimen20,
        )

        /**
         * Loading adds a 20 space and a load stub, Data adds the detail items, and Error adds
         * nothing because the header carries it.
         */
        private fun MutableList<UiData>.addStateItems(
            state: ScreenState<ProfileRatingDetailsData>,
            mapper: RatingDetailsUiDataMapper,
            selectedLevelId: String?,
        ) {
            when (state) {
                is ScreenState.Loading -> {
                    addItem {
                        createLoadingSpace()
                    }

                    addItem {
                        createLoadingStub()
                    }
                }
                is ScreenState.Data -> {
                    addItems {
                        mapper.buildDetailItems(selectedLevelId, state.data)
                    }
                }
                is ScreenState.Error -> {
                    // Error state is handled in header
                }
            }
        }

        private fun createLoadingSpace() = SpaceUiData(
            size = Dimens.dimen20,
        )

        /**
         * The stub takes no arguments, so every loading list shows the same placeholder.
         */
        private fun createLoadingStub() = RatingDetailsLoadStubUiData()
    }
}
