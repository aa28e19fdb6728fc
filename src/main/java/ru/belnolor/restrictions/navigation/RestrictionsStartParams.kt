/*
 * Carries the chosen restrictions flow as the screen's single Serializable start argument.
 */
package ru.belnolor.restrictions.navigation

import java.io.Serializable

data class RestrictionsStartParams(val flow: RestrictionsFlow) : Serializable
