/*
 * Exception for an invalid configuration, built with a required message describing it.
 */
package ru.fendatia.cbr.core.data.model

import ru.fendatia.cbr.core.LoggerMarker

@LoggerMarker
public class CBRInvalidCofigurationException(message: String): Exception(message)
