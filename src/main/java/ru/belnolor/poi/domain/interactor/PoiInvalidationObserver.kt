/*
 * Exposes a stream of Unit signals announcing point-of-interest invalidations.
 */
package ru.belnolor.poi.domain.interactor

import kotlinx.coroutines.flow.Flow

interface PoiInvalidationObserver {

    fun observeInvalidations(): Flow<Unit>
}
