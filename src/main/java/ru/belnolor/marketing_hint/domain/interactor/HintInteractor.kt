package ru.belnolor.marketing_hint.domain.interactor

import ru.belnolor.common.domain.entity.ModularSheetJson

/**
 * Loads the active additional hints, as a modular sheet to show.
 */
internal interface HintInteractor {
    suspend fun fetchHint(): ModularSheetJson
}
