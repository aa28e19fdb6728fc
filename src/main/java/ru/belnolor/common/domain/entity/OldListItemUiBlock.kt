/*
 * Holds the data for a deprecated list-row UI block. Every field except id and background has a
 * default: empty strings for text and null for optional parts. Callers must therefore always pass
 * a background.
 */
package ru.belnolor.common.domain.entity

import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge

@Deprecated(message = "")
data class OldListItemUiBlock(
    override val id: String,
    val title: String = "",
    val titleStyle: Int? = null,
    val subTitle: String = "",
    val subTitleIcon: BlockIcon? = null,
    val leftIcon: BlockIcon? = null,
    val rightIcon: BlockIcon? = null,
    val rightTitle: String = "",
    val rightSubTitle: String = "",
    val badgesSubtitleData: List<*>? = null,
    val badgeSecondaryData: Badge? = null,
    val minHeight: Int? = null,
    val action: UiBlockAction? = null,
    val type: Type = Type.List,
    val background: Background,
    val additionalPayload: SerializedField? = null,
) : UiBlock(id) {

    /**
     * Two singleton variants; the constructor defaults to List.
     */
    sealed class Type {
        object List : Type()
        object Title : Type()
    }

}
