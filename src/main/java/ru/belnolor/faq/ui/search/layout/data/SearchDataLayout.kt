/*
 * Renders the FAQ search screen: a search input at the top, then either an empty-result stub or
 * the FAQ block of found articles. The query text lives in a saveable local state rather than in
 * data. Each input-field event goes through onInputFieldAction, which updates that state and
 * forwards a SearchUiAction to the caller-supplied action. Article taps in the FAQ block are
 * turned into SearchUiAction values the same way, so the caller handles only search actions.
 */
package ru.belnolor.faq.ui.search.layout.data

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.belnolor.deli_compose.ui.stub.StubData
import ru.belnolor.design_system.compose.text_input.DefaultInputFieldComponent
import ru.belnolor.design_system.compose.text_input.InputFieldUiAction
import ru.belnolor.design_system.compose.text_input.standard.StandardInputField
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.faq.R
import ru.belnolor.faq.presentation.search.SearchUiAction
import ru.belnolor.faq.ui.common.faq_block.FaqBlock
import ru.belnolor.faq.ui.common.faq_block.FaqBlockAction
import ru.belnolor.faq.ui.common.faq_block.FaqBlockUiData
import ru.belnolor.faq.ui.search.SearchUiData

@Composable
private fun EmptyResultState() {
    // Title and description are joined with a newline because the stub takes a single text.
    val text = stringResource(id = R.string.faq_search_empty_title) + "\n" +
        stringResource(id = R.string.faq_search_empty_description)
    StubData(
        image = ComponentIcon.Image.Drawable(R.drawable.faq_search_empty_result),
        text = text,
        modifier = Modifier.padding(top = 90.dp),
    )
}

@Composable
private fun ResultState(
    faqBlock: FaqBlockUiData,
    action: (SearchUiAction) -> Unit,
) {
    // Each article tap is passed on as SearchUiAction.Article with the same id and title.
    FaqBlock(data = faqBlock, onAction = { faqAction ->
        when (faqAction) {
            is FaqBlockAction.Article -> {
                action.invoke(SearchUiAction.Article(faqAction.id, faqAction.title))
            }
        }
    })
}

@Composable
fun SearchDataLayout(
    data: SearchUiData.Data,
    action: (SearchUiAction) -> Unit,
    modifier: Modifier = Modifier.Companion,
) {
    // The query starts empty and is kept across recompositions and restored state; it is local to
    // this layout, and the caller only learns of changes through SearchText and ClearSearchedText.
    val searchText = rememberSaveable { createSearchTextState() }
    val searchValue = searchText.value
    val iconButton = DefaultInputFieldComponent.createIcon()
    val buttonParams = DefaultInputFieldComponent.createSmallButton(stringResource(R.string.faq_search_back_button))
    val semanticsText = stringResource(R.string.faq_search_input_hint)
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .fillMaxWidth()
            .background(color = AppTheme.color.background)
            .statusBarsPadding()
    ) {
        StandardInputField(
            fieldId = "id",
            value = searchValue,
            placeholder = semanticsText,
            onAction = { uiAction -> onInputFieldAction(action, searchText, uiAction) },
            actionButton = buttonParams,
            modifier = Modifier.padding(20.dp),
            iconLeft = iconButton
        )

        val faqBlock = data.faqBlock
        // With minLengthOfSearchText 3 and no articles, "abc" (length 3) still renders
        // ResultState, "abcd" renders the stub, and an empty query never shows the stub.
        val text = searchText.value
        // The empty stub is shown only once the query is longer than the minimum search length
        if (
            faqBlock.articles.isEmpty()
            && text.isNotEmpty()
            && text.length > data.minLengthOfSearchText
        ) {
            EmptyResultState()
        } else {
            ResultState(faqBlock, action)
        }
    }
}

private fun createSearchTextState(): MutableState<String> {
    return mutableStateOf("")
}

/**
 * Here uiAction is the outward callback and action is the incoming field event.
 */
private fun onInputFieldAction(
    uiAction: (SearchUiAction) -> Unit,
    searchTextState: MutableState<String>,
    action: InputFieldUiAction,
) {
    when (action) {
        is InputFieldUiAction.ActionButtonClick -> {
            // Back is forwarded as is; the local query is left unchanged.
            uiAction.invoke(SearchUiAction.Back)
        }

        is InputFieldUiAction.TextChanged -> {
            // The local state is set before forwarding, so the field shows the typed text and the
            // stub check uses it on the next recomposition.
            searchTextState.value = action.text
            uiAction.invoke(SearchUiAction.SearchText(action.text))
        }

        is InputFieldUiAction.ClearTextClick -> {
            // Resetting to an empty query also keeps the empty stub from showing.
            searchTextState.value = ""
            uiAction.invoke(SearchUiAction.ClearSearchedText)
        }

        // The left icon is the search glyph; a tap on it does nothing.
        is InputFieldUiAction.LeftIconClick -> Unit
    }
}
