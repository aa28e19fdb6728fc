/*
 * Check result carrying an ErrorEntity; equality, hash and toString depend only on that entity.
 */
package spay.ui

import spay.sdk.domain.model.response.ErrorEntity

class ShowPayBindingError constructor(
    val sPayApiError: ErrorEntity
) : CheckResult2() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShowPayBindingError) return false

        if (sPayApiError != other.sPayApiError) return false

        return true
    }

    override fun hashCode() = sPayApiError.hashCode()

    override fun toString() = "ShowPayBindingError(sPayApiError=$sPayApiError)"
}
