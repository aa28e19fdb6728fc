/*
 * Builds the domain ChatInfo for one chat out of its ChatInfoDto. toChatInfo maps the top-level
 * fields itself and hands each nested block to a private helper: the description, the restrictions
 * (file, photo, text and markup) and the members. Members are returned keyed by client id. Absent
 * strings become empty, and absent counts go through orZeroInt.
 */
package ru.belnolor.fos.data.mapper

import ru.belnolor.fos.data.dto.ChatInfoDto
import ru.belnolor.fos.domain.entity.ChatInfo
import ru.belnolor.fos.domain.entity.ChatStatus
import ru.belnolor.fos.domain.entity.Member
import ru.belnolor.fos.domain.util.DateFormatter
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.orZeroInt

class ChatInfoDtoMapper(
    private val dateFormatter: DateFormatter
) {

    /**
     * lastReadAt is parsed only when present and otherwise stays null. createdAt, by contrast, is
     * always parsed, from an empty string if it is missing.
     */
    fun toChatInfo(data: ChatInfoDto): ChatInfo =
        ChatInfo(
            id = data.id.orEmpty(),
            status = ChatStatus.fromName(data.status.orEmpty()),
            createdAt = dateFormatter.parseDateTime(data.createdAt.orEmpty()),
            description = mapDescription(data.description),
            restrictions = mapRestrictions(data.restrictions),
            members = mapMembers(data.members),
            lastReadAt = data.lastReadAt?.let { dateFormatter.parseDateTime(it) },
            inputFieldDisplayed = data.inputFieldDisplayed.orFalse(),
        )

    private fun mapDescription(data: ChatInfoDto.Description?): ChatInfo.Description =
        ChatInfo.Description(
            title = data?.title.orEmpty(),
            subtitle = data?.subtitle.orEmpty(),
        )

    /**
     * Each restriction stays null when its DTO block is absent. markup reuses mapText because it
     * has the same Text shape.
     */
    private fun mapRestrictions(data: ChatInfoDto.Restrictions?): ChatInfo.Restrictions =
        ChatInfo.Restrictions(
            file = data?.file?.let { mapFile(it) },
            photo = data?.photo?.let { mapPhoto(it) },
            text = data?.text?.let { mapText(it) },
            markup = data?.markup?.let { mapText(it) },
        )

    private fun mapFile(data: ChatInfoDto.Restrictions.File): ChatInfo.Restrictions.File =
        ChatInfo.Restrictions.File(
            maxCountErrorText = data.maxCountErrorText.orEmpty(),
            maxSizeBytes = data.maxSizeBytes.orZeroInt(),
            maxSizeErrorText = data.maxSizeErrorText.orEmpty(),
        )

    private fun mapPhoto(data: ChatInfoDto.Restrictions.Photo): ChatInfo.Restrictions.Photo =
        ChatInfo.Restrictions.Photo(
            maxCount = data.maxCount.orZeroInt(),
            maxCountErrorText = data.maxCountErrorText.orEmpty(),
            maxSizeBytes = data.maxSizeBytes.orZeroInt(),
            maxSizeErrorText = data.maxSizeErrorText.orEmpty(),
        )

    private fun mapText(data: ChatInfoDto.Restrictions.Text): ChatInfo.Restrictions.Text =
        ChatInfo.Restrictions.Text(
            maxLength = data.maxLength.orZeroInt(),
            maxLengthErrorText = data.maxLengthErrorText.orEmpty(),
        )

    /**
     * Returns an empty map for a null or empty list. When two members share a domainClientId, only
     * the later one is kept, because each assignment overwrites the key.
     */
    private fun mapMembers(members: List<ChatInfoDto.Member>?): Map<String, Member> =
        mutableMapOf<String, Member>().apply {
            members?.forEach {
                // Members without a domainClientId are skipped because they have no key.
                // return@forEach ends only this iteration, not the loop.
                val clientId = it.domainClientId ?: return@forEach
                this[clientId] = mapMember(it)
            }
        }

    /**
     * The when has no else branch, so a new Member subtype in the DTO needs a branch here before
     * this compiles.
     */
    private fun mapMember(data: ChatInfoDto.Member): Member =
        when (data) {
            is ChatInfoDto.Member.Me -> Member.Me(
                domainClientId = data.domainClientId.orEmpty()
            )

            is ChatInfoDto.Member.Agent -> Member.Agent(
                domainClientId = data.domainClientId.orEmpty(),
                name = data.name.orEmpty(),
                avatar = data.avatar?.url,
            )
        }
}
