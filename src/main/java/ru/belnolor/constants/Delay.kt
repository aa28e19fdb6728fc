/*
 * Declares an empty singleton object named Delay for constants.
 */
package ru.belnolor.constants

object Delay
