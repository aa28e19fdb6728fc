/*
 * Shows the FAQ categories screen by rendering one of three layouts chosen from the view model's
 * state. It also turns the view model's one-off commands into navigation actions for the caller.
 * User input from all three layouts goes back to the view model, and only commands leave the
 * screen.
 */
package ru.belnolor.faq.ui.categories

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.koinViewModel
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.faq.presentation.categories.CategoriesCommand
import ru.belnolor.faq.presentation.categories.CategoriesScreenAction
import ru.belnolor.faq.presentation.categories.CategoriesViewModel
import ru.belnolor.faq.ui.categories.layout.data.CategoriesDataLayout
import ru.belnolor.faq.ui.categories.layout.error.CategoriesErrorLayout
import ru.belnolor.faq.ui.categories.layout.loading.CategoriesLoadingLayout

@Composable
internal fun CategoriesScreen(
    onAction: (CategoriesScreenAction) -> Unit,
    model: CategoriesViewModel = koinViewModel(),
) {
    // Each command becomes a screen action, and an article id is converted to a string before it
    // is passed on.
    ViewCommandsEffect(model.uiEvents) { command ->
        when (command) {
            is CategoriesCommand.Back -> onAction(CategoriesScreenAction.Back)
            is CategoriesCommand.OpenArticle -> onAction(CategoriesScreenAction.Article(command.id.toString()))
            is CategoriesCommand.OpenSearch -> onAction(CategoriesScreenAction.Search)
        }
    }
    // State is collected only while the lifecycle is at least started.
    val uiData by model.uiState.collectAsStateWithLifecycle()
    // Copying the value into a local val lets the branches smart-cast it, which the delegated
    // property would not allow.
    when (val data = uiData) {
        is CategoriesUiData.Data -> CategoriesDataLayout(data, model::onAction)
        is CategoriesUiData.Error -> CategoriesErrorLayout(model::onAction)
        is CategoriesUiData.Loading -> CategoriesLoadingLayout(model::onAction)
    }
}
