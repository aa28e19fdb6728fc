/*
 * Radar status shown on search: a loading flag and an info text.
 */
package ru.belnolor.search.presentation.search

data class SearchRadarViewState(val loading: Boolean, val info: String)
