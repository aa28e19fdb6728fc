/*
 * Decodes server commands into a closed set of variants, each picked by its SerialName
 * discriminator, so those strings must match what the server sends.
 */
package ru.belnolor.common.data.dto.response.payload

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.common.data.network.serializer.AnalyticsEventDataSerializer
import ru.belnolor.common.domain.entity.analytics.AnalyticsEventData

@Serializable
sealed interface Command {

	@SerialName("Close")
	@Serializable
	data object Close : Command

	/**
	 * Open needs a screen, and missing params decode as null.
	 */
	@SerialName("Open")
	@Serializable
	data class Open(
		val screen: Screen,
		val params: CommandParams? = null,
	) : Command {
		/**
		 * Constants are written and read by their names, so renaming one changes the values
		 * accepted.
		 */
		@Serializable
		enum class Screen {
			Photo,
			Parking,
			PromoCodeSubscription,
		}
	}

	@SerialName("HighlightField")
	@Serializable
	data class HighlightField(
		val fieldName: String,
		val caption: String? = null,
	) : Command

	/**
	 * Each list entry goes through AnalyticsEventDataSerializer instead of a generated serializer.
	 */
	@SerialName("SendEvent")
	@Serializable
	data class SendEvent(
		val analyticsEventsWithParameters: List<@Serializable(AnalyticsEventDataSerializer::class) AnalyticsEventData>,
	) : Command

	@SerialName("ReloadSubscription")
	@Serializable
	data object ReloadSubscription : Command

	companion object;
}
