package ru.belnolor.review.domain.repo

interface ReviewDamageRepo {

    /**
     * The stage string tells apart uploads from different review stages of the same rent.
     */
    suspend fun uploadDamages(
        rentId: String,
        stage: String,
        damages: List<*>
    )

}
