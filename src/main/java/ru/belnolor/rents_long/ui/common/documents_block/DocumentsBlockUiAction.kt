package ru.belnolor.rents_long.ui.common.documents_block

import androidx.compose.runtime.Immutable
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.design_system.compose.common.UiAction

/**
 * A tap on a document row that carries a server action.
 */
@Immutable
sealed interface DocumentsBlockUiAction : UiAction {

    data class DocumentClick(val action: UiBlockAction) : DocumentsBlockUiAction
}
