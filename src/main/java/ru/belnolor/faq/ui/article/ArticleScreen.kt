/*
 * Shows one FAQ article. The ViewModel is obtained from Koin with the article id, and its state
 * flow selects the data, error or loading layout. Each layout sends its UI actions back to the
 * same model. One-off Back commands from the model become ArticleScreenAction.Back for the caller.
 */
package ru.belnolor.faq.ui.article

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.faq.navigation.FaqNavPath
import ru.belnolor.faq.presentation.article.ArticleCommand
import ru.belnolor.faq.presentation.article.ArticleScreenAction
import ru.belnolor.faq.presentation.article.ArticleViewModel
import ru.belnolor.faq.ui.article.layout.data.ArticleDataLayout
import ru.belnolor.faq.ui.article.layout.error.ArticleErrorLayout
import ru.belnolor.faq.ui.article.layout.loading.ArticleLoadingLayout

@Composable
internal fun ArticleScreen(
    article: FaqNavPath.Article,
    onAction: (ArticleScreenAction) -> Unit,
    model: ArticleViewModel = koinViewModel { parametersOf(article.id) }
) {
    // One-off commands arrive here rather than through state, so a Back is handled once and is not
    // replayed on recomposition.
    ViewCommandsEffect(
        viewCommands = model.commands,
        onCommand = {
            when (it) {
                is ArticleCommand.Back -> onAction(ArticleScreenAction.Back)
            }
        }
    )

    val uiData by model.state.collectAsStateWithLifecycle()

    // Binding the delegated state to a local val allows smart casts, so Data's title and web view
    // input reach the data layout.
    when (val data = uiData) {
        is ArticleUiData.Data -> ArticleDataLayout(
            data = data,
            onAction = model::handleUiAction
        )

        is ArticleUiData.Error -> ArticleErrorLayout(
            onAction = model::handleUiAction
        )

        is ArticleUiData.Loading -> ArticleLoadingLayout(
            onAction = model::handleUiAction
        )
    }
}
