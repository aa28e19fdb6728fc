/*
 * Handles a serialized insurance payload, with an optional source name that defaults to null.
 */
package ru.belnolor.insurance.navigation

import ru.belnolor.core.navigation.SerializedField

interface InsuranceActionProcessor {

    fun process(
        additionalPayload: SerializedField,
        sourceName: String? = null,
    )
}
