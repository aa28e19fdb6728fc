/*
 * Wraps the current data, which may be null.
 */
package ru.belnolor.maas.presentation.data

import ru.belnolor.maas.domain.MaasData

internal data class MaasViewPayload(
    val currentData: MaasData?,
)
