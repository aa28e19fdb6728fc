package ru.belnolor.settings.ui.email

import ru.belnolor.design_system.compose.common.UiAction

/**
 * The e-mail editor's own inputs; typing and focus come as the text input's actions.
 */
sealed interface EmailScreenAction : UiAction {
    data object Submit : EmailScreenAction
    data object Back : EmailScreenAction
}
