package ru.belnolor.promo_banner.domain.entity

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.common.domain.entity.sdui.common.GradientBackground
import ru.belnolor.core_entity.entity.AnalyticsEvent
import ru.belnolor.core_entity.entity.common.Color
import ru.belnolor.core_entity.entity.common.Icon
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.serializer.action.ActionDeserializer

/**
 * Промо-баннер
 *
 * @param gradientBackground фон блока
 * @param icon иконка
 * @param title заголовок
 * @param subtitle подзаголовок
 * @param action действие баннера
 * @param promoCode элемент "Промокод"
 * @param advertisement элемент "Реклама"
 * @param arrowIconColor цвет иконки стрелки
 * @param analyticsEventsWithParameters данные для логгирования событий аналитики
 */
@Serializable
data class PromoHeaderBanner(
    val gradientBackground: GradientBackground,
    @Contextual
    val icon: Icon,
    val title: String,
    val subtitle: String,
    @Serializable(ActionDeserializer::class)
    val action: SduiAction?,
    val arrowIconColor: Color?,
    @SerialName("promoCodeBadge")
    val promoCode: PromoCode?,
    @SerialName("advertisementBadge")
    val advertisement: Advertisement?,
    val analyticsEventsWithParameters: List<AnalyticsEvent>,
) {

    /**
     * Decoded from the "promoCodeBadge" key, not "promoCode", because of the SerialName on the
     * parent property. The contextual icon needs an Icon serializer registered in the Json
     * module's serializers, or decoding fails. The action goes through ActionDeserializer and may
     * be null.
     */
    @Serializable
    data class PromoCode(
        val title: String,
        val backgroundColor: Color,
        @Serializable(ActionDeserializer::class)
        val action: SduiAction?,
        @Contextual
        val icon: Icon?
    )

    /**
     * Decoded from the "advertisementBadge" key. Unlike PromoCode it carries no icon, only a
     * title, a background colour and an optional action.
     */
    @Serializable
    data class Advertisement(
        val title: String,
        val backgroundColor: Color,
        @Serializable(ActionDeserializer::class)
        val action: SduiAction?
    )

}
