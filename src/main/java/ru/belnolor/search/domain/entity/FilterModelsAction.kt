/*
 * A closed set of bulk model actions: none, reset, or select all.
 */
package ru.belnolor.search.domain.entity

sealed class FilterModelsAction {
    object None : FilterModelsAction()
    object Reset : FilterModelsAction()
    object SelectAll : FilterModelsAction()
}
