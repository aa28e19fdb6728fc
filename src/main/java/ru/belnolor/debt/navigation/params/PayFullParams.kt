/*
 * Serializable pair of a required payParams string and an optional entityId.
 */
package ru.belnolor.debt.navigation.params

import java.io.Serializable

data class PayFullParams(
    val payParams: String,
    val entityId: String? = null
) : Serializable
