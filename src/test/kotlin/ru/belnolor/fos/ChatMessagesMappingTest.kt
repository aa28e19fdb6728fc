/*
 * Runs ChatUiDataMapper, with a Ru date formatter, MessageContentMapper and resources from the
 * Robolectric application, over messages given newest first and checks the rows it returns.
 * `members` maps the authors' ids to one Member.Me and one Member.Agent, `message` builds a
 * message whose creation and update times are equal, and `choice` is a two-option single-choice
 * payload used both unanswered and answered. The rows hold message bubbles, day separators, option
 * pickers and system notices, each checked by its type and fields.
 */
package ru.belnolor.fos

import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.minus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.fos.domain.entity.Member
import ru.belnolor.fos.domain.entity.Message
import ru.belnolor.fos.domain.util.DateFormatter
import ru.belnolor.fos.domain.util.currentDateTime
import ru.belnolor.fos.presentation.chat.DateUiData
import ru.belnolor.fos.presentation.chat.MessageAuthor
import ru.belnolor.fos.presentation.chat.MessageContent
import ru.belnolor.fos.presentation.chat.MessageStatus
import ru.belnolor.fos.presentation.chat.MessageUiData
import ru.belnolor.fos.presentation.chat.SelectableOptionsMessageUiData
import ru.belnolor.fos.presentation.chat.SystemNotificationMessageUiData
import ru.belnolor.fos.presentation.chat.mapper.ChatUiDataMapper
import ru.belnolor.fos.presentation.chat.mapper.MessageContentMapper
import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.util.android.domain.ResourceManagerImpl

/** How a chat's messages (newest first) become its rows: groups, day separators, statuses, choices. */
@RunWith(RobolectricTestRunner::class)
class ChatMessagesMappingTest {

    private val resources = ResourceManagerImpl(RuntimeEnvironment.getApplication())
    private val mapper = ChatUiDataMapper(
        DateFormatter(object : LanguageProvider {
            override fun getCurrentLanguage() = AppLanguage.Ru
        }, resources),
        MessageContentMapper(),
        resources,
    )
    /**
     * Authors in the messages are looked up here by id; "me" is the user, shown as "You" in the
     * first test.
     */
    private val members = mapOf("me" to Member.Me("me"), "a1" to Member.Agent("a1", "Ирина", null))

    /**
     * createdAt and updatedAt both take `at`; the status is SENT unless given.
     */
    private fun message(id: String, author: String, at: LocalDateTime, payload: Message.Payload, status: Message.Status = Message.Status.SENT) =
        Message(id, at, at, author, payload, status)

    /**
     * mapOf keeps insertion order, and the rows' options come out in that order: o1, then o2.
     */
    private val choice = Message.Payload.ActionSingleChoice(
        headerText = "Что случилось?",
        options = mapOf(
            "o1" to Message.Payload.ActionSingleChoice.Option("o1", "Не заводится", "button"),
            "o2" to Message.Payload.ActionSingleChoice.Option("o2", "Другое", "button"),
        ),
    )

    @Test
    fun `messages are grouped by author and day, with a day separator and the failed one marked`() {
        // Input, newest first: m1 and m2 from the user on 2 March, then the agent's choice and a
        // system notice on 1 March. Out come five rows, m1, m2, a date separator, the choice and
        // the notice, so the 2 March separator follows that day's messages in this newest-first
        // list.
        val rows = mapper.map(
            listOf(
                message("m1", "me", LocalDateTime(2026, 3, 2, 9, 10), Message.Payload.SimpleText("Спасибо"), Message.Status.ERROR),
                message("m2", "me", LocalDateTime(2026, 3, 2, 9, 5), Message.Payload.SimpleText("Алло")),
                message("m3", "a1", LocalDateTime(2026, 3, 1, 18, 0), choice),
                message("m4", "a1", LocalDateTime(2026, 3, 1, 17, 55), Message.Payload.SystemNotification("Оператор подключился")),
            ),
            members,
        )

        assertEquals(5, rows.size)
        val newest = rows[0] as MessageUiData
        val older = rows[1] as MessageUiData
        assertEquals(listOf("m1", "m2"), listOf(newest.key, older.key))
        assertEquals(MessageAuthor.User("You"), newest.author)
        assertEquals(MessageContent.Text("Спасибо"), newest.content)
        // Within the user's pair, the newest (m1) is last in the group and carries the time and
        // status; the older m2 is first and has no time.
        assertTrue(newest.isLastInGroup)
        assertFalse(newest.isFirstInGroup)
        assertEquals("09:10", newest.additionalData.time)
        // An ERROR message gets MessageStatus.Error with the "Not sent" text taken from the
        // resources.
        assertEquals("Not sent", (newest.additionalData.status as MessageStatus.Error).errorText)
        assertFalse(older.isLastInGroup)
        assertTrue(older.isFirstInGroup)
        assertNull(older.additionalData.time)
        assertEquals(MessageStatus.Sent, older.additionalData.status)

        // The separator shows the date as dd.MM.yy: 2 March 2026 gives "02.03.26".
        assertEquals("02.03.26", (rows[2] as DateUiData).text)

        val options = rows[3] as SelectableOptionsMessageUiData
        assertEquals("m3", options.messageId)
        // No option is selected yet, so the choice can still be clicked.
        assertTrue(options.isClickable)
        assertEquals(listOf("Не заводится", "Другое"), options.options.map { it.text })
        assertEquals("Оператор подключился", (rows[4] as SystemNotificationMessageUiData).message)
    }

    @Test
    fun `an answered choice can't be answered again and shows the chosen option`() {
        val rows = mapper.map(
            listOf(message("m3", "a1", LocalDateTime(2026, 3, 1, 18, 0), choice.copy(selectedOptionId = "o2"))),
            members,
        )

        val options = rows.single() as SelectableOptionsMessageUiData
        assertFalse(options.isClickable)
        // isSelected follows the options' order: o1 false, o2 true.
        assertEquals(listOf(false, true), options.options.map { it.isSelected })
    }

    @Test
    fun `messages from late yesterday are under a yesterday separator`() {
        // Taken from the clock, so m1 falls on yesterday whenever the test runs; 23:59:59 is the
        // last second of that day.
        val yesterday = LocalDateTime.currentDateTime().date.minus(1, DateTimeUnit.DAY)
        val rows = mapper.map(
            listOf(
                message("m1", "a1", LocalDateTime(yesterday, LocalTime(23, 59, 59)), Message.Payload.SimpleText("Машина на месте")),
                message("m2", "a1", LocalDateTime(2026, 3, 1, 18, 0), Message.Payload.SimpleText("Проверим")),
            ),
            members,
        )

        // The separator after yesterday's message reads "Yesterday" rather than a dd.MM.yy date.
        assertEquals("Yesterday", (rows[1] as DateUiData).text)
    }
}
