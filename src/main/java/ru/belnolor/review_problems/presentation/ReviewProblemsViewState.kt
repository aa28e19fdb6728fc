/*
 * Immutable snapshot of everything the problems view renders; all properties are read-only, so a
 * change means building a new copy.
 */
package ru.belnolor.review_problems.presentation

import ru.belnolor.review_problems.presentation.data.ReviewProblemsActionState
import ru.belnolor.review_problems.presentation.data.ReviewProblemsHeadState
import ru.belnolor.review_problems.presentation.data.ReviewProblemsInputState
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Loading and dataPlaceholder are separate flags, and nothing here stops both from being true at
 * once.
 */
data class ReviewProblemsViewState(
    val title: String,
    val problemsUiItems: List<UiData>,
    val selectedUiItems: List<UiData>,
    val loading: Boolean,
    val dataPlaceholder: Boolean,
    val inputState: ReviewProblemsInputState,
    val actionState: ReviewProblemsActionState,
    val headState: ReviewProblemsHeadState,
    val sheetLocked: Boolean,
)
