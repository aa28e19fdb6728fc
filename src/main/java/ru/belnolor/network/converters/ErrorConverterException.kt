/*
 * Thrown when no error converter produces a Throwable for a response model.
 */
package ru.belnolor.network.converters

class ErrorConverterException(message: String) : Throwable(message)
