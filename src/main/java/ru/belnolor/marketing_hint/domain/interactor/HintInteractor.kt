package ru.belnolor.marketing_hint.domain.interactor

/**
 * Triggers loading of a hint; results are not returned to the caller.
 */
internal interface HintInteractor {
    suspend fun fetchHint()
}
