/*
 * Describes the one-shot instruction that hands a quiz dialog its item list and click handler.
 */
package ru.belnolor.quiz.presentation.dialogs

import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal sealed class QuizDialogViewCommand {
    data class ShowDialog(val uiData: List<UiData>, val clickAction: (ClickData) -> Unit) : QuizDialogViewCommand()
}
