/*
 * Exception that holds a list of messages while its own message stays null.
 */
package ru.fendatia.cbr.core.data.model

import ru.fendatia.cbr.core.LoggerMarker

@LoggerMarker
public class CBRInvalidParametersException(val messages: List<String>): Exception()
