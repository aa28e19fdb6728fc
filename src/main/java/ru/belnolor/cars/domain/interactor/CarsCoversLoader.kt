/*
 * Loads a set of car covers, given as strings, in a suspending call.
 */
package ru.belnolor.cars.domain.interactor

interface CarsCoversLoader {
    suspend fun loadCovers(covers: Set<String>)
}
