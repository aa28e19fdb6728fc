/*
 * Uploads a list of photos for a rent at a given stage in one suspending call and returns a result
 * object.
 */
package ru.belnolor.review.domain.repo

import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.review.domain.entity.ReviewNewDamageUploadResult

interface ReviewDamageRepo {

    suspend fun uploadDamages(
        rentId: String,
        stage: String,
        damages: List<Photo>
    ): ReviewNewDamageUploadResult

}
