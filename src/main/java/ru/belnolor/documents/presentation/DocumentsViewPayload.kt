package ru.belnolor.documents.presentation

import ru.belnolor.common.domain.ScreenState

/**
 * Pairs the screen state with a flag for blocking input while work is pending.
 */
data class DocumentsViewPayload(val screenState: ScreenState, val lock: Boolean)
