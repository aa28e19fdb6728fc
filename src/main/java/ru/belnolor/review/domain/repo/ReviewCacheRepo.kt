/*
 * Storage contract for a review in progress: a mutable rent id plus three lists (comments, new
 * damages and damage checks), each read and replaced as a whole rather than edited item by item.
 */
package ru.belnolor.review.domain.repo

import ru.belnolor.review.domain.entity.ReviewCheckDamage
import ru.belnolor.review.domain.entity.ReviewComment
import ru.belnolor.review.domain.entity.ReviewNewDamage

/**
 * Each save stores the list its matching get returns.
 */
interface ReviewCacheRepo {

    /**
     * Declared as var, so callers can both read and reassign the rent the cache belongs to.
     */
    var rentId: String

    fun clearCache()

    fun getComments(): List<ReviewComment>

    fun getNewDamages(): List<ReviewNewDamage>

    fun getCheckDamages(): List<ReviewCheckDamage>

    fun saveComments(comments: List<ReviewComment>)

    fun saveNewDamages(damages: List<ReviewNewDamage>)

    fun saveCheckDamages(damages: List<ReviewCheckDamage>)

}
