/*
 * Throwable carrying the error text of a broken chat restriction.
 */
package ru.belnolor.fos.domain.restrictions

class ChatRestrictionError(message: String) : Throwable(message)
