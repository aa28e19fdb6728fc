/*
 * Initializes the data repository, then fetches strings and config concurrently in the given scope
 * and stores both results on the view model.
 */
package ru.fendatia.cbr.core.presentation.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

private suspend fun CBRViewModel<*>.prepareStringsAndConfig(scope: CoroutineScope) {
    // Runs to completion before either fetch starts.
    dataRepository.initialize()
    scope.run {
        val stringsAsync = async { dataRepository.fetchStrings() }
        val configAsync = async { dataRepository.fetchConfig() }
        _strings = stringsAsync.await()
        config = configAsync.await()
    }
}
