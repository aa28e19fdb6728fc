package ru.belnolor.info.presentation.base.terms

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Состояние вью.
 */
data class TermsOfServiceViewState(
    val loading: Boolean,
    val uiItems: List<UiData>,
)
