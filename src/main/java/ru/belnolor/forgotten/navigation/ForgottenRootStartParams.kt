/*
 * Pairs the forgotten start params with a wasSent flag, Serializable.
 */
package ru.belnolor.forgotten.navigation

import java.io.Serializable

data class ForgottenRootStartParams(
    val wasSent: Boolean,
    val forgottenStartParams: ForgottenStartParams
) : Serializable
