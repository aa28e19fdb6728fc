/*
 * One shared Throwable instance for a wrong number; its stack trace is captured once, when the
 * object is created.
 */
package ru.belnolor.quiz.domain.exceptions

internal object IncorrectNumberEnteredException : Throwable("Incorrect number exception")
