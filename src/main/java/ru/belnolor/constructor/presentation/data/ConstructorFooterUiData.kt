/*
 * Holds the footer's texts, an optional ghost-button link, loading and visibility flags, and an
 * optional action button as one immutable value.
 */
package ru.belnolor.constructor.presentation.data

import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.design_system.components.ghost_button.GhostButtonData
import ru.belnolor.util.android.data.CharSequenceString

data class ConstructorFooterUiData(
    val title: CharSequenceString,
    val titleSecondary: CharSequenceString,
    val subTitle: CharSequenceString,
    val link: GhostButtonData?,
    val loading: Boolean,
    val visible: Boolean,
    val action: ActionButtonUiBlock?
)
