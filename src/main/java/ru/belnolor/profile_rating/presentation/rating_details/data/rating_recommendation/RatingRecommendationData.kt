package ru.belnolor.profile_rating.presentation.rating_details.data.rating_recommendation

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText

/**
 * Данные для блока "Рекомендовано"
 *
 * @property title заголовок
 * @property icon иконка
 */
data class RatingRecommendationData(
    val title: ComponentText,
    val icon: ComponentIcon.Image,
)
