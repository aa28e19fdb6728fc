/*
 * Declares an empty singleton object named Headers for constants.
 */
package ru.belnolor.constants

object Headers
