/*
 * Declares a per-mode (b2b or b2c) flag that can be set and queried.
 */
package ru.belnolor.search.data.repo

interface SelectedCarsModelsMigrationRepo {

    fun markModelsUpdated(isB2b: Boolean)

    fun areModelsUpdated(isB2b: Boolean): Boolean
}
