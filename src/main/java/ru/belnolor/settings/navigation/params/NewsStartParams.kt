/*
 * Wraps a single flag as start parameters that can go through Java serialization.
 */
package ru.belnolor.settings.navigation.params

import java.io.Serializable

data class NewsStartParams(
    val isB2b: Boolean,
) : Serializable
