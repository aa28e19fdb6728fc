/*
 * Turns an outgoing chat message into a multipart form body. Each message kind writes a "type"
 * part that names the kind, then adds its own fields. File and photo messages read their bytes
 * through the file decoder and attach them as parts named "files". toMultipartBody is the public
 * entry point and only delegates to buildMultipartBody.
 */
package ru.belnolor.fos.data.mapper

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import ru.belnolor.fos.data.ExternalFileDecoder
import ru.belnolor.fos.domain.entity.OutgoingMessage

class SendMessageRequestMapper(
  private val fileDecoder: ExternalFileDecoder,
) {

  fun toMultipartBody(message: OutgoingMessage): MultipartBody = buildMultipartBody(message)

  private fun buildMultipartBody(message: OutgoingMessage): MultipartBody {
    val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
    when (message) {
      is OutgoingMessage.Text -> {
        builder.addFormDataPart("type", "SimpleText")
        builder.addFormDataPart("text", message.text)
      }
      is OutgoingMessage.File -> {
        val bytes = fileDecoder.readBytes(message.uri)
        // require throws IllegalArgumentException when the decoder returns no bytes, so an empty
        // file stops the body from being built.
        require(bytes.isNotEmpty())
        builder.addFormDataPart("type", "File")
        // A single file is always labelled application/octet-stream, whatever its real type.
        builder.addFormDataPart("files", message.name, bytes.toRequestBody("application/octet-stream".toMediaType()))
      }
      is OutgoingMessage.SelectedOption -> {
        val option = message.option
        builder.addFormDataPart("type", "ActionSelectedOption")
        builder.addFormDataPart("optionId", option.id)
        builder.addFormDataPart("optionText", option.text)
        builder.addFormDataPart("optionType", option.type)
        builder.addFormDataPart("replyMessageId", message.replyMessageId)
      }
      is OutgoingMessage.Photos -> {
        builder.addFormDataPart("type", "Photos")
        // Each photo becomes its own "files" part, labelled image/jpeg whatever its actual format.
        // If any one photo reads as empty, require fails and the whole body is abandoned.
        message.files.forEach { (fileName, uri) ->
          val bytes = fileDecoder.readBytes(uri)
          require(bytes.isNotEmpty())
          builder.addFormDataPart(
            name = "files",
            filename = fileName,
            body = bytes.toRequestBody("image/jpeg".toMediaType()),
          )
        }
      }
    }
    return builder.build()
  }

  companion object
}
