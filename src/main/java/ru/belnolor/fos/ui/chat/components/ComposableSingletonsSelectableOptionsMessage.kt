/*
 * Provides two composable lambdas: a spinner centered in a row, and a sample message that owns its
 * option list as remembered state. Each SelectOption action replaces that list, which rebuilds the
 * message data and redraws the message.
 */
package ru.belnolor.fos.ui.chat.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import ru.belnolor.fos.presentation.chat.SelectableOptionsMessageUiData
import ru.belnolor.fos.presentation.chat.SelectableOptionsMessageUiData.OptionUiData
import ru.belnolor.fos.ui.chat.ChatAction

object ComposableSingletonsSelectableOptionsMessage {
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxWidth()) {
            // The Box fills the row width, so Alignment.Center puts the 24 dp spinner in the
            // middle of the row rather than at its start.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp).align(Alignment.Center),
                color = chipTextColor(),
                strokeWidth = 3.dp,
                strokeCap = StrokeCap.Round,
            )
        }
    }

    private val `lambda-2`: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxSize()) {
            // All five options start unselected; remember keeps the list across recompositions, so
            // a selection lasts until this content leaves the composition.
            var options by remember {
                mutableStateOf(
                    listOf(
                        OptionUiData("221", "Morbis", false),
                        OptionUiData("506", "Maxi", false),
                        OptionUiData("56", "Atsociosqu", false),
                        OptionUiData("679", "Ullamcorperfelis", false),
                        OptionUiData("594", "Magnisfacilisis", false),
                    )
                )
            }
            // Keyed on options, so each new list from a selection builds fresh message data; both
            // strings are empty and the last flag is true.
            val data = remember(options) {
                SelectableOptionsMessageUiData("", "", options, true)
            }
            SelectableOptionsMessage(data, Modifier.align(Alignment.TopEnd)) { action ->
                // Mark only the chosen option as selected
                if (action is ChatAction.SelectOption) {
                    // Choosing id 506 marks Maxi and clears the other four, so at most one option
                    // is selected; an id matching none clears them all.
                    options = options.map { it.copy(isSelected = it.id == action.optionId) }
                }
            }
        }
    }
}
