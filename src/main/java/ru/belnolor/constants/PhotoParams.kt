/*
 * Declares an empty singleton object named PhotoParams for constants.
 */
package ru.belnolor.constants

object PhotoParams
