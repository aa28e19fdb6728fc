/*
 * Gives region ids either as a flow of updates or read once.
 */
package ru.belnolor.search.domain.interactor

import kotlinx.coroutines.flow.Flow

interface DelikTourRegionsObserver {

    fun observeRegions(): Flow<List<String>>

    fun get(): List<String>
}
