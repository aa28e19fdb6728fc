package ru.belnolor.packages.navigation.params

import java.io.Serializable
import ru.belnolor.core.navigation.SerializedField

/**
 * The package shown on the details screen, serialized with its class.
 */
data class PackageDetailsStartParams(val packageData: SerializedField) : Serializable
