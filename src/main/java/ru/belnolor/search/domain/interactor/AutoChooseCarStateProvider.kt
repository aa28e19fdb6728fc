/*
 * Exposes a single read-only flag, isAutoChooseCar, for callers to query.
 */
package ru.belnolor.search.domain.interactor

interface AutoChooseCarStateProvider {
    val isAutoChooseCar: Boolean
}
