/*
 * Screen state: the list items to render and the text for the next-step button.
 */
package ru.belnolor.quiz.presentation.description.state

import ru.belnolor.util.android.utils.recycler.UiData

data class QuizDescriptionViewState(val uiDataList: List<UiData>, val buttonText: String)
