/*
 * Error with optional title and action texts; only errorText becomes the Throwable message.
 */
package ru.belnolor.packages.domain.exception

data class NotEnoughMoneyException(
    val errorTitle: String = "",
    val errorText: String,
    val errorAction: String = ""
) : Throwable(errorText)
