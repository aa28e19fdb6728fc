/*
 * Turns LocalDateTime values into the labels shown for chats and messages, choosing the format by
 * FormatUnit, and parses instant strings into local time. Every conversion uses the device's
 * current system time zone and the locale from LanguageProvider. Chat and message dates compare
 * calendar days with today: today and yesterday get resource strings, and older dates get
 * dd.MM.yy.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package ru.belnolor.fos.domain.util

import java.util.Date
import kotlin.time.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.daysUntil
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import ru.belnolor.fos.R
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.formatDate

class DateFormatter(
    private val languageProvider: LanguageProvider,
    private val resourceManager: ResourceManager,
) {

    fun format(localDateTime: LocalDateTime, formatUnit: FormatUnit): String {
        return when (formatUnit) {
            is FormatUnit.ChatDate -> formatChatDate(localDateTime)
            is FormatUnit.MessageDate -> formatMessageDate(localDateTime)
            is FormatUnit.MessageTime -> formatMessageTime(localDateTime)
        }
    }

    /**
     * Expects an ISO-8601 instant with an offset, such as one ending in Z, and throws on malformed
     * text; the result is shifted into the system zone.
     */
    fun parseDateTime(dateString: String): LocalDateTime {
        return Instant.parse(dateString).toLocalDateTime(TimeZone.currentSystemDefault())
    }

    /**
     * Gives the formatters a zone-free toInstant that always uses the system default zone.
     */
    private fun LocalDateTime.toInstant() = toInstant(TimeZone.currentSystemDefault())

    /**
     * Calendar days, not elapsed hours, decide the label: a time of 23:50 yesterday, seen at 00:10
     * today, gives 1. A future date gives a negative count and falls to the dd.MM.yy branch.
     */
    private fun formatChatDate(localDateTime: LocalDateTime): String {
        val localInstant = localDateTime.toInstant()
        // Calendar days from the given date until today
        val daysBetween = localDateTime.date.daysUntil(LocalDateTime.currentDateTime().date).toLong()
        val javaDate = Date(localInstant.toEpochMilliseconds())

        return when (daysBetween) {
            // Today: the HH:mm time is passed as the argument of the format resource.
            0L -> resourceManager.getFormattedString(
                R.string.e,
                javaDate.formatDate("HH:mm", languageProvider.getLocale())
            )

            1L -> resourceManager.getFormattedString(
                R.string.m,
                javaDate.formatDate("HH:mm", languageProvider.getLocale())
            )

            else -> javaDate.formatDate("dd.MM.yy", languageProvider.getLocale())
        }
    }

    private fun formatMessageDate(localDateTime: LocalDateTime): String {
        val localInstant = localDateTime.toInstant()
        // Same calendar-day rule as formatChatDate, so chat and message labels agree on what
        // counts as today.
        val daysBetween = localDateTime.date.daysUntil(LocalDateTime.currentDateTime().date).toLong()
        val javaDate = Date(localInstant.toEpochMilliseconds())

        return when (daysBetween) {
            // Unlike chat dates, message dates for today and yesterday carry no time, only a fixed
            // resource string.
            0L -> resourceManager.getString(R.string.p)

            1L -> resourceManager.getString(R.string.r)

            else -> javaDate.formatDate("dd.MM.yy", languageProvider.getLocale())
        }
    }


    /**
     * Always HH:mm, whatever the day, so it is meant to be used beside the day label from
     * formatMessageDate.
     */
    private fun formatMessageTime(localDateTime: LocalDateTime): String {
        val localInstant = localDateTime.toInstant()
        val javaDate = Date(localInstant.toEpochMilliseconds())
        return javaDate.formatDate("HH:mm", languageProvider.getLocale())
    }

    /**
     * Selects the formatter in format; the when there is exhaustive, so adding a case forces a new
     * branch.
     */
    sealed interface FormatUnit {

        data object ChatDate : FormatUnit

        data object MessageDate : FormatUnit

        data object MessageTime : FormatUnit
    }
}
