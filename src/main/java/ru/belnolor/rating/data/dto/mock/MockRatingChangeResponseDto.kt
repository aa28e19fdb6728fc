/*
 * Declares an empty singleton object with no members or data.
 */
package ru.belnolor.rating.data.dto.mock

object MockRatingChangeResponseDto
