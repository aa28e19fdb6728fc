/*
 * Checks an outgoing message against a chat's restrictions and throws ChatRestrictionError with
 * the matching error text when a limit is broken. check dispatches on the message type, and a
 * restriction kind that is null is skipped. Selected options are never checked. File and photo
 * sizes are read through the content resolver.
 */
package ru.belnolor.fos.domain.restrictions

import android.content.Context
import ru.belnolor.fos.domain.entity.ChatInfo
import ru.belnolor.fos.domain.entity.OutgoingMessage
import ru.belnolor.fos.domain.entity.OutgoingMessage.File
import ru.belnolor.fos.domain.entity.OutgoingMessage.Photos
import ru.belnolor.fos.domain.entity.OutgoingMessage.SelectedOption
import ru.belnolor.fos.domain.entity.OutgoingMessage.Text
import ru.belnolor.util.extensions.orZeroLong

class ChatRestrictionsChecker(
    private val context: Context,
    private val restrictions: ChatInfo.Restrictions,
) {

    fun check(outgoingMessage: OutgoingMessage) {
        when (outgoingMessage) {
            is File -> checkFile(outgoingMessage)
            is Photos -> checkPhotos(outgoingMessage)
            is Text -> checkText(outgoingMessage)
            is SelectedOption -> Unit
        }
    }

    private fun checkFile(file: File) {
        val fileRestriction = restrictions.file
        if (fileRestriction != null) {
            val fileSize = context.contentResolver.getFileSize(file.uri).orZeroLong()
            // The comparison is strict, so a file of exactly maxSizeBytes passes.
            if (fileSize > fileRestriction.maxSizeBytes) {
                throw ChatRestrictionError(fileRestriction.maxSizeErrorText)
            }
        }
    }

    private fun checkPhotos(photos: Photos) {
        val photoRestrictions = restrictions.photo
        if (photoRestrictions != null) {
            // The count is checked first, so too many photos report the count error even when some
            // photos are also too large.
            if (photos.files.size > photoRestrictions.maxCount) {
                throw ChatRestrictionError(photoRestrictions.maxCountErrorText)
            }
            // Every photo is sized with no early exit, and each one must be at most maxSizeBytes
            // for the message to pass.
            if (!photos.files.values.map { context.contentResolver.getFileSize(it).orZeroLong() <= photoRestrictions.maxSizeBytes }.reduce { acc, fits -> acc && fits }) {
                throw ChatRestrictionError(photoRestrictions.maxSizeErrorText)
            }
        }
    }

    private fun checkText(text: Text) {
        val textRestrictions = restrictions.text
        if (textRestrictions != null) {
            // length counts UTF-16 chars, so an emoji stored as a surrogate pair counts as 2.
            if (text.text.length > textRestrictions.maxLength) {
                throw ChatRestrictionError(textRestrictions.maxLengthErrorText)
            }
        }
    }
}
