/*
 * Immutable categories-screen snapshot: loading, search mode, empty-search flag and the items to
 * show.
 */
package ru.belnolor.faq.presentation.state

data class CategoriesViewState(
    val isB2b: Boolean,
    val loading: Boolean,
    val isSearchMode: Boolean,
    val showNothingSearchView: Boolean,
    val categoriesUiData: List<BaseItem>
)
