/*
 * Declares an empty singleton object named Animation for constants.
 */
package ru.belnolor.constants

object Animation
