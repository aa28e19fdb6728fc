/*
 * Turns an ordered list of domain messages into chat list items in one pass. map walks the
 * messages and tracks the previous author and day. It inserts date separators and hands each
 * message to toChatItem, which picks a system notice, a single-choice prompt or a regular bubble
 * by payload type. Bubble content comes from MessageContentMapper, times and dates from
 * DateFormatter, and localized texts from ResourceManager.
 */
package ru.belnolor.fos.presentation.chat.mapper

import kotlinx.datetime.LocalDateTime
import ru.belnolor.fos.R
import ru.belnolor.fos.domain.entity.Member
import ru.belnolor.fos.domain.entity.Message
import ru.belnolor.fos.domain.util.DateFormatter
import ru.belnolor.fos.domain.util.DateFormatter.FormatUnit
import ru.belnolor.fos.domain.util.toIsoUtcString
import ru.belnolor.fos.presentation.chat.ChatItemUiData
import ru.belnolor.fos.presentation.chat.DateUiData
import ru.belnolor.fos.presentation.chat.MessageAdditionalData
import ru.belnolor.fos.presentation.chat.MessageAuthor
import ru.belnolor.fos.presentation.chat.MessageStatus
import ru.belnolor.fos.presentation.chat.MessageUiData
import ru.belnolor.fos.presentation.chat.SelectableOptionsMessageUiData
import ru.belnolor.fos.presentation.chat.SystemNotificationMessageUiData
import ru.belnolor.util.domain.ResourceManager

class ChatUiDataMapper(
    private val dateFormatter: DateFormatter,
    private val messageContentMapper: MessageContentMapper,
    private val resourceManager: ResourceManager
) {

    /**
     * The group flags compare neighbours in list order. isLastInGroup is true when the author or
     * the day differs from the previous message, and isFirstInGroup is true when it differs from
     * the next one. Trace A, A, B on day 1 and then B on day 2 (L = isLastInGroup, F =
     * isFirstInGroup): the items are A(L), A(F), B(L,F), a day-1 separator, then B(L,F).
     */
    fun map(messages: List<Message>, members: Map<String, Member>): List<ChatItemUiData> {
        val result = mutableListOf<ChatItemUiData>()
        var previousAuthorId: String? = null
        var previousDate: LocalDateTime? = null

        messages.onEachIndexed { index, message ->
            val messageDate = message.createdAt
            val isSameDate = isSameDay(messageDate, previousDate)

            // A separator carries the earlier day's date and is appended only when a later day
            // begins, so it follows that day's messages and the final day gets none. The null
            // check also keeps requireNotNull in toDateUiData from throwing.
            if (!isSameDate && previousDate != null) {
                result += previousDate.toDateUiData()
            }

            result += message.toChatItem(
                author = message.authoredBy.toAuthor(members),
                isLastInGroup = message.authoredBy != previousAuthorId || !isSameDate,
                isFirstInGroup = isGroupEnd(messages, index, message)
            )
            previousAuthorId = message.authoredBy
            previousDate = messageDate
        }
        return result
    }

    // The last message has no successor, so the lookup fails and it counts as a group end.
    private fun isGroupEnd(messages: List<Message>, currentIndex: Int, message: Message): Boolean =
        runCatching {
            messages[currentIndex + 1].let { nextMessage ->
                message.authoredBy != nextMessage.authoredBy ||
                        !isSameDay(nextMessage.createdAt, message.createdAt)
            }
        }.getOrElse { true }


    /**
     * Only the calendar fields are compared, not the time. A null second date counts as a
     * different day, which is why the first message always gets isLastInGroup.
     */
    private fun isSameDay(firstDate: LocalDateTime, secondDate: LocalDateTime?): Boolean {
        return secondDate != null &&
                firstDate.year == secondDate.year &&
                firstDate.month == secondDate.month &&
                firstDate.dayOfMonth == secondDate.dayOfMonth
    }

    /**
     * Looks up the author id in members. Me gets a fixed localized name, and an id that is missing
     * or maps to another member type becomes Unknown.
     */
    private fun String.toAuthor(members: Map<String, Member>): MessageAuthor = when (val member = members[this]) {
        is Member.Me -> MessageAuthor.User(resourceManager.getString(R.string.chat_user_name))
        is Member.Agent -> MessageAuthor.Agent(name = member.name, photo = member.avatar)
        else -> MessageAuthor.Unknown
    }

    private fun Message.toChatItem(
        author: MessageAuthor,
        isLastInGroup: Boolean,
        isFirstInGroup: Boolean
    ): ChatItemUiData {
        // SystemNotification and ActionSingleChoice payloads ignore the author and the group
        // flags; every other payload becomes a bubble.
        return when (val messagePayload = payload) {
            is Message.Payload.SystemNotification -> messagePayload.text.toSystemNotification(createdAt.hashCode())
            is Message.Payload.ActionSingleChoice -> messagePayload.toSelectableOptions(messageId)
            else -> toMessageUiData(
                author = author,
                isLastInGroup = isLastInGroup,
                isFirstInGroup = isFirstInGroup
            )
        }
    }

    private fun Message.Payload.ActionSingleChoice.toSelectableOptions(
        messageId: String
    ): SelectableOptionsMessageUiData {
        // Options stay clickable only until one has been chosen. The selected option is the one
        // whose id equals selectedOptionId, and the option order follows options.values.
        return SelectableOptionsMessageUiData(
            messageId = messageId,
            headerText = headerText,
            isClickable = selectedOptionId == null,
            options = options.values.map { it.toOptionUiData(selectedId = selectedOptionId) }
        )
    }

    private fun Message.Payload.ActionSingleChoice.Option.toOptionUiData(
        selectedId: String?
    ): SelectableOptionsMessageUiData.OptionUiData {
        return SelectableOptionsMessageUiData.OptionUiData(
            id = id,
            text = text,
            isSelected = id == selectedId
        )
    }

    /**
     * A time is formatted only for bubbles with isLastInGroup; all others get a null time.
     */
    private fun Message.toMessageUiData(
        author: MessageAuthor,
        isLastInGroup: Boolean,
        isFirstInGroup: Boolean
    ): MessageUiData =
        MessageUiData(
            id = messageId,
            content = messageContentMapper.toContent(payload = payload),
            author = author,
            isFirstInGroup = isFirstInGroup,
            isLastInGroup = isLastInGroup,
            additionalData = MessageAdditionalData(
                time = createdAt.takeIf { isLastInGroup }?.let { date ->
                    dateFormatter.format(date, FormatUnit.MessageTime)
                },
                status = status.toMessageStatus()
            )
        )

    private fun String.toSystemNotification(id: Int) = SystemNotificationMessageUiData(
        id = id,
        message = this
    )

    /**
     * UNDEFINED is shown the same as SENT, while ERROR carries a localized text and an error icon.
     */
    private fun Message.Status.toMessageStatus() = when (this) {
        Message.Status.PENDING -> MessageStatus.Uploading()
        Message.Status.SENT -> MessageStatus.Sent
        Message.Status.UNDEFINED -> MessageStatus.Sent
        Message.Status.ERROR -> MessageStatus.Error(
            errorText = resourceManager.getString(R.string.chat_message_send_error),
            icon = R.drawable.ic_message_error
        )
    }

    private fun LocalDateTime?.toDateUiData(): DateUiData {
        val date = requireNotNull(this)
        return DateUiData(
            id = date.toIsoUtcString(),
            text = dateFormatter.format(date, FormatUnit.MessageDate)
        )
    }
}
