package ru.belnolor.profile_rating.presentation.rating_details.data.rating_recommendation

import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Данные для блока "Рекомендовано"
 *
 * @property id ключ
 * @property recommendationData данные для рекомендации
 * @property padding отступы вокруг элемента
 * @property clickData данные для обработки событий кликов
 */
data class RatingRecommendationUiData(
    val id: String,
    val recommendationData: RatingRecommendationData,
    val padding: ComponentPadding = ComponentPadding.horizontalPadding,
    val clickData: ClickData? = null,
) : UiData {

    /**
     * The list item key comes straight from id, so two items with the same id are treated as one
     * item by the list and can replace each other when it updates.
     */
    override val itemKey: String
        get() = id
}
