/*
 * Pairs the documents screen state with a lock flag for the view.
 */
package ru.belnolor.documents.presentation

import ru.belnolor.common.domain.ScreenState
import ru.belnolor.documents.domain.entity.DocumentsData

data class DocumentsViewPayload(val screenState: ScreenState<DocumentsData>, val lock: Boolean)
