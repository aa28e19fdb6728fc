package ru.belnolor.review.domain.repo

/**
 * Lists are untyped, so each save must store the same element type its matching get returns.
 */
interface ReviewCacheRepo {

    fun saveRentId(rentId: String)

    /**
     * Returns a non-null String, so an unset id has no null to signal it.
     */
    fun getRentId(): String

    fun clearCache()

    fun getComments(): List<*>

    fun getNewDamages(): List<*>

    fun getCheckDamages(): List<*>

    fun saveComments(comments: List<*>)

    fun saveNewDamages(damages: List<*>)

    fun saveCheckDamages(damages: List<*>)

}
