/*
 * Connects the search view model to the screen. One-off commands from the model become navigation
 * actions for the caller. The model's state flow is collected with lifecycle awareness and drawn,
 * and user input from the layout goes straight back to the model's onAction.
 */
package ru.belnolor.faq.ui.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import org.koin.androidx.compose.koinViewModel

import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.faq.presentation.search.SearchCommand
import ru.belnolor.faq.presentation.search.SearchScreenAction
import ru.belnolor.faq.presentation.search.SearchViewModel
import ru.belnolor.faq.ui.search.layout.data.SearchDataLayout

@Composable
fun SearchScreen(
    onAction: (SearchScreenAction) -> Unit,
    model: SearchViewModel = koinViewModel()
) {
    ViewCommandsEffect(model.commands) { command ->
        when (command) {
            is SearchCommand.Back -> {
                onAction(SearchScreenAction.Back)
            }
            is SearchCommand.OpenArticle -> {
                // The id is passed on as text, the form that OpenArticle takes here.
                val id = command.id.toString()

                onAction(SearchScreenAction.OpenArticle(id))
            }
        }
    }

    val uiData by model.state.collectAsStateWithLifecycle()

    when (val data = uiData) {
        is SearchUiData.Data -> {
            SearchDataLayout(data, model::onAction)
        }
    }
}
