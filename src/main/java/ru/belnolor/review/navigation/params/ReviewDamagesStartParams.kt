/*
 * Serializable start parameters for the damages screen, in two forms that share a mode: one names
 * a rent stage to load from, the other carries ready data.
 */
package ru.belnolor.review.navigation.params

import java.io.Serializable
import ru.belnolor.review.domain.entity.ReviewDamagesData

sealed class ReviewDamagesStartParams(open val mode: ReviewMode) : Serializable {

    data class Api(val rentStage: String, override val mode: ReviewMode) : ReviewDamagesStartParams(mode)

    data class Data(val data: ReviewDamagesData, override val mode: ReviewMode) : ReviewDamagesStartParams(mode)
}
