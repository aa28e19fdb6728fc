/*
 * Declares an empty singleton object named Layout for constants.
 */
package ru.belnolor.constants

object Layout
