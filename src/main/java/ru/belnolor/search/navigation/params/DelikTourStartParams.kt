package ru.belnolor.search.navigation.params

import java.io.Serializable
import ru.belnolor.core.navigation.SerializedField

/**
 * Opens the tour regions screen of a car option; tour is the option's serialized tour data.
 */
data class DelikTourStartParams(
    val tour: SerializedField,
) : Serializable
