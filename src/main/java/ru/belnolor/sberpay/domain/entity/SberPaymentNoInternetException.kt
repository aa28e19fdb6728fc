/*
 * A throwable with no message or cause, told apart only by its type.
 */
package ru.belnolor.sberpay.domain.entity

class SberPaymentNoInternetException : Throwable()
