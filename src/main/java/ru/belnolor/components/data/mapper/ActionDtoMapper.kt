/*
 * Converts a network action description into a domain UiBlockAction, choosing the variant by the
 * DTO's subtype. Analytics events are mapped first and attached as data to whichever action is
 * produced; events carried inside the DTO take priority over the caller's list. URL actions go
 * through the URL provider, detail payloads are serialized to JSON with Gson and wrapped in
 * SerializedField, and hints, rating goals and toasts go through their own mappers. Missing or
 * blank required fields yield null instead of an action.
 */
package ru.belnolor.components.data.mapper

import com.google.gson.Gson
import ru.belnolor.analytics_events_api.data.mapper.AnalyticsEventsMapper
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.common.data.dto.DetailsDto
import ru.belnolor.common.data.mapper.RatingGoalDtoMapper
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.core_network.provider.ApiUrlProvider

class ActionDtoMapper(
    private val urlProvider: ApiUrlProvider,
    private val detailsMapper: DetailsDtoMapper,
    private val ratingGoalMapper: RatingGoalDtoMapper,
    private val analyticsEventsMapper: AnalyticsEventsMapper,
    private val toastMapper: ToastNotificationInformationDtoMapper,
    private val gson: Gson,
    private val jsonReader: JsonReader,
) {

    /**
     * Returns null for a null dto, an unmatched subtype or a missing required field; the analytics
     * mapper is called in every case, before the subtype is checked.
     */
    fun toUiBlockAction(
        dto: ActionDto?,
        analyticsEvents: List<AnalyticsEventsWithParamsDto> = emptyList(),
    ): UiBlockAction? = analyticsEventsMapper.toData(
        paramsEvents = dto?.analyticsEventsWithParams ?: analyticsEvents
    ).run {
        // Inside run, `this` is the mapped analytics data, passed as the last argument of each
        // action.
        when (dto) {
            is ActionDto.Deeplink -> dto.deeplink.orEmpty()
                .takeIf { it.isNotBlank() }
                ?.let { url -> UiBlockAction.Deeplink(url, this) }
            is ActionDto.UrlApp -> dto.url
                ?.takeIf { it.isNotBlank() }
                ?.let { url ->
                    val title = dto.title.orEmpty()
                    // Only the UrlApp and UrlBrowser branches pass through resolveUrl; a deeplink
                    // keeps its string unchanged.
                    val urlWorkedOut = urlProvider.resolveUrl(url)
                    UiBlockAction.UrlApp(urlWorkedOut, title, this)
                }
            is ActionDto.UrlBrowser -> dto.url.orEmpty()
                .takeIf { it.isNotBlank() }
                ?.let { url ->
                    val urlWorkedOut = urlProvider.resolveUrl(url)
                    UiBlockAction.UrlBrowser(urlWorkedOut, this)
                }
            is ActionDto.Details -> dto.details?.let {
                // Details are stored as a Gson JSON string paired with the DetailsDto class rather
                // than as the object itself.
                val field = SerializedField(gson.toJson(it), DetailsDto::class.java)
                UiBlockAction.Details(field, this)
            }
            is ActionDto.Hint -> dto.hint?.let {
                // A hint is first converted to a DetailsDto, so it produces the same Details
                // action type as a details payload.
                val detailsDto = detailsMapper.toDetailsDto(it)
                val field = SerializedField(gson.toJson(detailsDto), DetailsDto::class.java)
                UiBlockAction.Details(field, this)
            }
            is ActionDto.Ok -> with(dto) {
                // An Ok DTO always yields an action: a missing actionId or params becomes an empty
                // string, and an absent navigation payload stays null.
                UiBlockAction.Ok(
                    actionId = actionId.orEmpty(),
                    params = params?.let(jsonReader::toJsonString).orEmpty(),
                    navigationPayload = navigationPayload?.let { payload ->
                        SerializedField(gson.toJson(payload), DetailsDto::class.java)
                    },
                    data = this@run
                )
            }
            is ActionDto.RatingGoal -> dto.details?.let {
                UiBlockAction.RatingGoal(ratingGoalMapper.toGoal(it), this)
            }
            is ActionDto.SystemShare ->  { dto.text?.takeIf { it.isNotBlank() }?.let {
                UiBlockAction.SystemShare(it, this)
            } }

            is ActionDto.Story -> UiBlockAction.Story(
                id = dto.storyId.orEmpty(),
                feed = dto.feed.orEmpty(),
                placeholders = dto.placeholders.orEmpty(),
                tags = dto.tags.orEmpty(),
                data = this
            )

            is ActionDto.Copy -> {
                // A notification nested under toast wins over the plain notification; with
                // neither, no Copy action is made even when a value exists.
                val notification = dto.toast?.toast ?: dto.notification
                // return@run leaves the run block with this value, just as the other branches
                // yield their results.
                return@run notification?.let { notificationDto ->
                    UiBlockAction.Copy(dto.value, toastMapper.mapInformation(notificationDto), this)
                }
            }

            else -> null
        }
    }

}
