/*
 * Declares suspending calls that return a legacy rating change and a nullable status flag.
 */
package ru.belnolor.rating.domain.interactor

import ru.belnolor.rating.domain.entity.Rating

@Deprecated("Планируем раскатить и выпилить")
interface OldRatingChangeInteractor {

    suspend fun fetchLegacyChange(): Rating

    suspend fun fetchLegacyChangeStatus(): Boolean?

}
