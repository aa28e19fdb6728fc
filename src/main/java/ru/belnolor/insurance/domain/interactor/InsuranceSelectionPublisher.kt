/*
 * Accepts a selection mode carrying a list of insurance selection changes.
 */
package ru.belnolor.insurance.domain.interactor

import ru.belnolor.insurance.domain.entity.InsuranceSelectionMode

interface InsuranceSelectionPublisher {
    fun publish(mode: InsuranceSelectionMode)
}
