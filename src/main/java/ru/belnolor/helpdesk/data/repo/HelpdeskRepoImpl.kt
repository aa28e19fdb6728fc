/*
 * Implements the helpdesk repository over HelpdeskApi. Loading fetches the categories and maps
 * them to domain groups through HelpdeskEntityMapper. Sending builds a multipart form from the
 * ticket's fields and its attached files, then posts it. API errors are not caught here and reach
 * the caller.
 */
package ru.belnolor.helpdesk.data.repo

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import ru.belnolor.helpdesk.data.api.HelpdeskApi
import ru.belnolor.helpdesk.data.mapper.HelpdeskEntityMapper
import ru.belnolor.helpdesk.domain.entity.HelpdeskGroup
import ru.belnolor.helpdesk.domain.entity.HelpdeskSendTicketResult
import ru.belnolor.helpdesk.domain.entity.HelpdeskTicket
import ru.belnolor.helpdesk.domain.repo.HelpdeskRepo

internal class HelpdeskRepoImpl(
    private val api: HelpdeskApi,
    private val entityMapper: HelpdeskEntityMapper,
) : HelpdeskRepo {

    override suspend fun loadGroups(): List<HelpdeskGroup> {
        // A null category list yields an empty group list rather than a failure.
        return api.getCategories()
            .categories
            .orEmpty()
            .let(entityMapper::toGroups)
    }

    override suspend fun sendTicket(ticket: HelpdeskTicket): HelpdeskSendTicketResult {
        val multipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("categoryId", ticket.groupId)
            .addFormDataPart("subcategoryId", ticket.themeId)
            .addFormDataPart("topic", ticket.topic)
            .addFormDataPart("message", ticket.message)

        val fileRequestBodyList = ticket.attachments.map {
            // Every attachment is declared as image/jpeg. The file is read when the body is
            // written, not at this point.
            it.asRequestBody("image/jpeg".toMediaType())
        }

        // The indexes match because the bodies were mapped from attachments in the same order. For
        // example, two files give the parts attachments[0] and attachments[1], each sent with its
        // file's own name.
        fileRequestBodyList.forEachIndexed { index, fileRequestBody ->
            multipartBody.addFormDataPart("attachments[$index]", ticket.attachments[index].name, fileRequestBody)
        }
        val response = api.createTicket(
            body = multipartBody.build(),
        )
        // A missing server message becomes an empty string.
        return HelpdeskSendTicketResult(
            serverResponse = response.message.orEmpty(),
        )
    }
}
