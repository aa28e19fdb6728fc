/*
 * Converts profile rating network DTOs into domain entities for three rating states (pending,
 * calculating and calculated), wrapping each result in ProfileRatingDetailsData, and separately
 * maps widget details. mapDetails picks a state mapper by DTO subtype, and every state mapper
 * reuses the about, headers and FAQ helpers. The calculating and calculated states also build
 * levels. Levels refer to widgets only by id, so the calculated path passes the response's full
 * widget list down to mapAvailableWidgets, which resolves those ids. Missing scalars become empty
 * strings or zeros and missing lists become empty, while about, badge, recommendations and bad
 * rides can stay null.
 */
package ru.belnolor.profile_rating.data.mapper

import ru.belnolor.common.domain.entity.faq.FaqTypeStyleBlock
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.network.entity.toIconUrl
import ru.belnolor.profile_rating.data.dto.ProfileRatingAboutDto
import ru.belnolor.profile_rating.data.dto.ProfileRatingCalculatedDto
import ru.belnolor.profile_rating.data.dto.ProfileRatingCalculatingDto
import ru.belnolor.profile_rating.data.dto.ProfileRatingDto
import ru.belnolor.profile_rating.data.dto.ProfileRatingHeadersDto
import ru.belnolor.profile_rating.data.dto.ProfileRatingLevelDto
import ru.belnolor.profile_rating.data.dto.ProfileRatingPendingDto
import ru.belnolor.profile_rating.data.dto.ProfileRatingWidgetDetailsDto
import ru.belnolor.profile_rating.domain.entity.ProfileRatingAbout
import ru.belnolor.profile_rating.domain.entity.ProfileRatingCalculated
import ru.belnolor.profile_rating.domain.entity.ProfileRatingCalculating
import ru.belnolor.profile_rating.domain.entity.ProfileRatingDetailsData
import ru.belnolor.profile_rating.domain.entity.ProfileRatingEmptyDetails
import ru.belnolor.profile_rating.domain.entity.ProfileRatingHeaders
import ru.belnolor.profile_rating.domain.entity.ProfileRatingLevel
import ru.belnolor.profile_rating.domain.entity.ProfileRatingPending
import ru.belnolor.profile_rating.domain.entity.ProfileRatingWidget
import ru.belnolor.profile_rating.domain.entity.ProfileRatingWidgetDetails
import ru.belnolor.rating.data.dto.ProfileRatingWidgetDto
import ru.belnolor.util.android.extensions.toColor
import ru.belnolor.util.extensions.orZeroFloat
import ru.belnolor.util.extensions.orZeroInt

/**
 * Keeps no state beyond the injected mappers, which handle actions, buttons, FAQ modules, badge
 * conversion and the checklist and widget mapping it shares with other rating code.
 */
class ProfileRatingDtoMapper(
    private val actionDtoMapper: ActionDtoMapper,
    private val buttonDtoMapper: ButtonDtoMapper,
    private val moduleDtoMapper: ModuleDtoMapper,
    private val commonProfileRatingDtoMapper: CommonProfileRatingDtoMapper,
    private val badgeDtoMapper: BadgeDtoMapper,
) {

    /**
     * Dispatches on the concrete DTO subtype. Any other subtype falls through to
     * ProfileRatingEmptyDetails instead of throwing, so callers always get a
     * ProfileRatingDetailsData.
     */
    fun mapDetails(detailsDto: ProfileRatingDto): ProfileRatingDetailsData = when (detailsDto) {
        is ProfileRatingPendingDto -> mapPendingDetails(detailsDto)
        is ProfileRatingCalculatingDto -> mapCalculatingDetails(detailsDto)
        is ProfileRatingCalculatedDto -> mapCalculatedDetails(detailsDto)
        else -> ProfileRatingDetailsData(ProfileRatingEmptyDetails())
    }

    /**
     * Not reached from mapDetails. Null title and description become empty strings, and icon URL,
     * color, button and checklist conversion are delegated to the shared helpers and mappers.
     */
    fun mapWidgetDetails(widgetDetailsDto: ProfileRatingWidgetDetailsDto) = ProfileRatingWidgetDetails(
        iconUrl = toIconUrl(widgetDetailsDto.iconUrl),
        title = widgetDetailsDto.title.orEmpty(),
        description = widgetDetailsDto.description.orEmpty(),
        gradientColor = widgetDetailsDto.gradientColor.toColor(),
        buttons = buttonDtoMapper.toUiBlocks(widgetDetailsDto.buttons),
        checklist = commonProfileRatingDtoMapper.mapChecklist(widgetDetailsDto.checklist),
    )

    private fun mapPendingDetails(detailsDto: ProfileRatingPendingDto): ProfileRatingDetailsData {
        val pendingDetails = with(detailsDto) {
            // A missing pending block still produces PendingData, with an empty title and no
            // conditions.
            val data = ProfileRatingPending.PendingData(
                title = pending?.title.orEmpty(),
                conditions = mapConditions(pending?.conditions)
            )

            // The FAQ uses the LightGrey block style, the same as in the other two states.
            ProfileRatingPending(
                about = mapAbout(about),
                faq = moduleDtoMapper.mapFaq(faq, FaqTypeStyleBlock.LightGrey),
                headers = mapHeaders(headers),
                pending = data
            )
        }

        return ProfileRatingDetailsData(pendingDetails)
    }

    /**
     * A null list yields an empty list, and each missing count becomes 0. For example, current
     * null and max 5 give a condition of 0 out of 5.
     */
    private fun mapConditions(
        conditions: List<ProfileRatingPendingDto.PendingDto.ConditionDto>?
    ): List<ProfileRatingPending.PendingData.Condition> = conditions?.map { condition ->
        with(condition) {
            ProfileRatingPending.PendingData.Condition(
                title = title.orEmpty(),
                current = current.orZeroInt(),
                max = max.orZeroInt(),
                color = color.toColor()
            )
        }
    }.orEmpty()

    private fun mapCalculatingDetails(detailsDto: ProfileRatingCalculatingDto): ProfileRatingDetailsData {
        val calculatingDetails = with(detailsDto) {
            // No widget list is passed here, so each level keeps its widget-section title but
            // resolves no widgets, since no id can match an empty list.
            ProfileRatingCalculating(
                about = mapAbout(about),
                faq = moduleDtoMapper.mapFaq(faq, FaqTypeStyleBlock.LightGrey),
                headers = mapHeaders(headers),
                levels = mapLevels(levels, null)
            )
        }

        return ProfileRatingDetailsData(calculatingDetails)
    }

    private fun mapCalculatedDetails(detailsDto: ProfileRatingCalculatedDto): ProfileRatingDetailsData {
        val calculatedDetails = with(detailsDto) {
            // currentLevelScore is 0 when rating is absent. The single top-level widgets list is
            // shared by every level's lookup.
            ProfileRatingCalculated(
                about = mapAbout(about),
                faq = moduleDtoMapper.mapFaq(faq, FaqTypeStyleBlock.LightGrey),
                currentLevelScore = rating.orZeroInt(),
                headers = mapHeaders(headers),
                levels = mapLevels(levels, widgets),
                recommendations = mapRecommendationList(recommendations),
                badRides = mapBadRideList(badRides)
            )
        }

        return ProfileRatingDetailsData(calculatedDetails)
    }

    /**
     * Both header parts are always built, even from a null DTO, with empty titles. Only the badge
     * stays null when the DTO has none.
     */
    private fun mapHeaders(headersDto: ProfileRatingHeadersDto?): ProfileRatingHeaders {
        val default = headersDto?.default
        val current = headersDto?.current

        return ProfileRatingHeaders(
            default = ProfileRatingHeaders.Default(default?.title.orEmpty()),
            current = ProfileRatingHeaders.Current(
                title = current?.title.orEmpty(),
                subtitle = current?.subtitle.orEmpty(),
                badge = current?.badge?.let { badgeDtoMapper.toBadge(it) },
            )
        )
    }

    /**
     * Unlike headers, a missing about block stays null rather than becoming an empty entity.
     */
    private fun mapAbout(dto: ProfileRatingAboutDto?): ProfileRatingAbout? = dto?.let {
        ProfileRatingAbout(
            iconUrl = toIconUrl(it.iconUrl),
            action = actionDtoMapper.toUiBlockAction(it.action)
        )
    }

    private fun mapLevels(
        levelsDto: List<ProfileRatingLevelDto>?,
        allWidgetsDto: List<ProfileRatingWidgetDto>?,
    ): List<ProfileRatingLevel> = levelsDto?.map { dto ->
        val range = dto.range
        // The lower bound defaults to 0 and is turned into text, while a missing upper bound stays
        // null. For example, from null and to 300 give "0" and "300", and from 300 with no to
        // gives "300" and null. A missing status is parsed from an empty string.
        ProfileRatingLevel(
            id = dto.id.orEmpty(),
            status = ProfileRatingLevel.Status.parse(dto.status.orEmpty()),
            range = ProfileRatingLevel.Range(range?.from.orZeroInt().toString(), range?.to?.toString()),
            percent = dto.percent.orZeroFloat(),
            title = dto.title.orEmpty(),
            subtitle = dto.subtitle.orEmpty(),
            backgroundColor = dto.backgroundColor.toColor(),
            availableWidgets = mapAvailableWidgets(dto.widgets, allWidgetsDto)
        )
    }.orEmpty()

    private fun mapAvailableWidgets(
        availableWidgetsDto: ProfileRatingLevelDto.AvailableWidgetsDto?,
        allWidgetsDto: List<ProfileRatingWidgetDto>?,
    ): ProfileRatingLevel.AvailableWidgets {
        val availableIds = availableWidgetsDto?.items ?: emptyList()
        val allWidgets = allWidgetsDto ?: emptyList()
        // Output order follows the level's id list, not the full widget list, and ids with no
        // matching widget are dropped. For example, ids [b, x, a] against widgets [a, b] give [b,
        // a]. A repeated id yields the widget twice.
        val availableWidgets = availableIds.mapNotNull { id -> findAvailableWidget(allWidgets, id) }

        return ProfileRatingLevel.AvailableWidgets(
            title = availableWidgetsDto?.title.orEmpty(),
            widgets = availableWidgets
        )
    }

    /**
     * Scans the whole list for each id, and the first widget with a matching id wins if ids
     * repeat. The match is mapped through the shared widget mapper.
     */
    private fun findAvailableWidget(
        allWidgets: List<ProfileRatingWidgetDto>,
        availableWidgetId: String?,
    ): ProfileRatingWidget? =
        allWidgets.firstOrNull { it.id == availableWidgetId }?.let(commonProfileRatingDtoMapper::mapWidget)

    /**
     * A null DTO gives null. A present DTO with null items gives a list that has its title but no
     * items.
     */
    private fun mapRecommendationList(recommendationsDto: ProfileRatingCalculatedDto.RecommendationListDto?): ProfileRatingCalculated.RecommendationList? {
        return recommendationsDto?.let { recommendationList ->
            with(recommendationList) {
                ProfileRatingCalculated.RecommendationList(
                    title = title.orEmpty(),
                    items = items?.map { recommendationDto ->
                        with(recommendationDto) {
                            ProfileRatingCalculated.Recommendation(
                                title = title.orEmpty(),
                                iconUrl = toIconUrl(iconUrl),
                            )
                        }
                    }.orEmpty()
                )
            }
        }
    }

    /**
     * Unlike recommendations, a block whose items are null or empty becomes null as a whole.
     * items.orEmpty() is kept only because the type stays nullable after the takeIf check.
     */
    private fun mapBadRideList(badRideListDto: ProfileRatingCalculatedDto.BadRideListDto?): ProfileRatingCalculated.BadRideList? =
        badRideListDto
            ?.takeIf { !badRideListDto.items.isNullOrEmpty() }
            ?.let { badRideList ->
                with(badRideList) {
                    ProfileRatingCalculated.BadRideList(
                        title = title.orEmpty(),
                        items = items.orEmpty().map { badRideDto ->
                            with(badRideDto) {
                                // Each bad ride's action goes through the same action mapper as
                                // the about block, and missing texts become empty strings.
                                ProfileRatingCalculated.BadRide(
                                    title = title.orEmpty(),
                                    subtitle = subtitle.orEmpty(),
                                    iconUrl = toIconUrl(iconUrl),
                                    action = actionDtoMapper.toUiBlockAction(action)
                                )
                            }
                        }
                    )
                }
            }
}
