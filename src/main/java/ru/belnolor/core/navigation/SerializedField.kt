package ru.belnolor.core.navigation

import java.io.Serializable

/**
 * A value serialized to a string together with its class.
 */
data class SerializedField(val stringData: String, val clazz: Class<*>) : Serializable
