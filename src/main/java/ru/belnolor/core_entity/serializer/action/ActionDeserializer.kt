/*
 * Turns a server-driven UI action JSON object into an SduiAction, or into null when no action can
 * be built. deserialize reads the whole object into the private Surrogate class, matches its type
 * string to a SurrogateActionType, and builds the matching SduiAction from the surrogate's fields.
 * Nested details objects are decoded separately with a lenient Json instance, where a failure
 * gives null instead of an exception.
 */
package ru.belnolor.core_entity.serializer.action

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import ru.belnolor.core_entity.entity.AnalyticsEvent
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_entity.entity.sdui.SduiToast
import ru.belnolor.core_entity.entity.sdui.action.ActionDetailsJson
import ru.belnolor.core_entity.entity.sdui.action.ActionHint
import ru.belnolor.core_entity.entity.sdui.action.ActionId
import ru.belnolor.core_entity.entity.sdui.action.ActionParams
import ru.belnolor.core_entity.entity.sdui.action.ActionRatingGoalDetails
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_serializer_utils.KDeserializer

class ActionDeserializer : KDeserializer<SduiAction?> {

  /**
   * @see Surrogate.analyticsEvents
   */
  private companion object {
    /** Serial name of the analytics events field */
    const val ANALYTICS_FIELD = "analyticsEventsWithParameters"
  }

  /**
   * Built lazily, on the first details decode; ignoring unknown keys lets details carry fields the
   * target classes don't declare.
   */
  private val internalJsonConfig by lazy { Json { ignoreUnknownKeys = true } }
  private val surrogateSerializer = Surrogate.serializer()
  /**
   * The format sees the Surrogate's field layout, because that is what deserialize actually reads.
   */
  override val descriptor: SerialDescriptor = surrogateSerializer.descriptor

  /**
   * Any exception, such as a missing required field or a type mismatch, becomes null, so a bad
   * nested object only affects the action that holds it.
   */
  private inline fun <reified T> Json.decode(element: JsonObject): T? =
    runCatching<T> { decodeFromJsonElement(element) }.getOrNull()

  // Unsupported or incomplete actions resolve to no action
  private fun fallbackAction(): SduiAction? = null

  private fun toActionDetails(element: JsonObject?) =
    element?.let { internalJsonConfig.decode<ActionDetailsJson>(it) }

  /**
   * Uses the same underscore-free, case-insensitive match as toActionType, against ActionId; no
   * match or a null id gives null.
   */
  private fun toActionId(actionId: String?) = ActionId
    .entries
    .firstOrNull { it.name.replace("_", "").equals(actionId?.replace("_", ""), true) }

  /**
   * Matches enum constant names, not their SerialName values, with underscores stripped and case
   * ignored, so "UrlApp", "url_app" and "URLAPP" all resolve to URL_APP.
   */
  private fun toActionType(actionType: String?) = SurrogateActionType
    .entries
    .firstOrNull { it.name.replace("_", "").equals(actionType?.replace("_", ""), true) }

  private fun toRatingGoalDetails(element: JsonObject?) =
    element?.let { internalJsonConfig.decode<ActionRatingGoalDetails>(it) }

  override fun serialize(encoder: Encoder, action: SduiAction?) = super.serialize(encoder, action)

  /**
   * type is required by Surrogate, so input without it fails here with an exception rather than
   * returning null.
   */
  override fun deserialize(decoder: Decoder) = with(decoder.decodeSerializableValue(surrogateSerializer)) {
    when (toActionType(type)) {
      // Ok is built whenever the type matches: parameters wins over the deprecated params, and an
      // unmatched actionId or undecodable details is left null.
      SurrogateActionType.OK -> SduiAction.Ok(
        actionId = toActionId(actionId),
        params = parameters ?: params,
        details = toActionDetails(details),
        analyticsEvents = analyticsEvents
      )
      // Details, UrlApp, UrlBrowser, Hint and RatingGoal each need one field, and the whole action
      // becomes null when that field is absent or fails to decode.
      SurrogateActionType.DETAILS -> toActionDetails(details)?.run {
        SduiAction.Details(this@run, analyticsEvents)
      } ?: fallbackAction()
      // A missing deepLink still produces a Deeplink.
      SurrogateActionType.DEEPLINK -> SduiAction.Deeplink(deeplink = deeplink ?: "", analyticsEvents)
      SurrogateActionType.URL_APP -> this@with.url?.run {
        SduiAction.UrlApp(url = this@run, title = title, analyticsEvents = analyticsEvents)
      } ?: fallbackAction()

      SurrogateActionType.URL_BROWSER -> this@with.url?.run {
        SduiAction.UrlBrowser(url = this, analyticsEvents = analyticsEvents)
      } ?: fallbackAction()

      SurrogateActionType.HINT -> hint?.run {
        SduiAction.Hint(hint = this, analyticsEvents)
      } ?: fallbackAction()

      // Absent placeholders and tags become empty collections.
      SurrogateActionType.STORY -> SduiAction.Story(
        storyId = storyId,
        feed = feed,
        placeholders = placeholders ?: emptyMap(),
        tags = tags ?: emptyList(),
        analyticsEvents = analyticsEvents
      )

      // The toast key takes priority over the deprecated notification key.
      SurrogateActionType.COPY -> SduiAction.Copy(
        value = value ?: "",
        toast = sduiToast ?: toastNotification,
        analyticsEvents = analyticsEvents
      )

      // Decodes the same raw details object, but as ActionRatingGoalDetails.
      SurrogateActionType.RATING_GOAL -> toRatingGoalDetails(details)?.run {
        SduiAction.RatingGoal(details = this, analyticsEvents)
      } ?: fallbackAction()

      null -> fallbackAction()
    }
  }

  /**
   * Holds the fields of every action type, all optional except type; url is Contextual, so the
   * decoder's serializers module must supply a Url serializer.
   */
  @Serializable
  private data class Surrogate(
    val type: String,
    val actionId: String? = null,
    @Deprecated("") val params: ActionParams? = null,
    val parameters: ActionParams? = null,
    val details: JsonObject? = null,
    @SerialName("deepLink") val deeplink: String? = null,
    @Contextual val url: Url? = null,
    val title: String? = null,
    val hint: ActionHint? = null,
    val storyId: String? = null,
    val feed: String? = null,
    val placeholders: Map<String, String>? = null,
    val tags: List<String>? = null,
    val value: String? = null,
    @SerialName("toast") val sduiToast: SduiToast? = null,
    @Deprecated("") @SerialName("notification") val toastNotification: SduiToast? = null,
    @SerialName(ANALYTICS_FIELD) val analyticsEvents: List<AnalyticsEvent>? = null,
  )

  @Serializable
  private enum class SurrogateActionType {
    @SerialName("Ok") OK,
    @SerialName("Deeplink") DEEPLINK,
    @SerialName("UrlApp") URL_APP,
    @SerialName("UrlBrowser") URL_BROWSER,
    @SerialName("Details") DETAILS,
    @SerialName("Hint") HINT,
    @SerialName("Story") STORY,
    @SerialName("RatingGoal") RATING_GOAL,
    @SerialName("Copy") COPY,
  }
}
