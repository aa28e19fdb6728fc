/*
 * Raised when a bracketed mask section holds a character other than 0, A or _.
 */
package ru.belnolor.deli_ui_kit.phone_input.masked

internal class FormatException : Exception()
