/*
 * Maps option kinds to the JSON strings Gson writes and reads.
 */
package ru.belnolor.fos.data.api.request

import com.google.gson.annotations.SerializedName

internal enum class OptionType {
    @SerializedName("Topic") TOPIC,
    @SerializedName("SimpleText") SIMPLE_TEXT,
}
