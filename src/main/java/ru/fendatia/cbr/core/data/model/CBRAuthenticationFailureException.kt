/*
 * Exception for failed authentication, carrying no message or cause of its own.
 */
package ru.fendatia.cbr.core.data.model

import ru.fendatia.cbr.core.LoggerMarker

@LoggerMarker
public class CBRAuthenticationFailureException: Exception()
