/*
 * Holds the body of an outgoing chat message that Gson serializes, with each field's JSON key set
 * by its annotation. Every field is private and has no setter here, so values reach it only
 * through Gson or reflection. The nested Type enum names the message kind, and equals, hashCode
 * and toString all read every field, including type.
 */
package ru.belnolor.fos.data.api.request

import com.google.gson.annotations.SerializedName

internal class SendMessageRequest {

    @SerializedName("files")
    private var files: String? = null

    @SerializedName("markup")
    private var markup: String? = null

    @SerializedName("optionId")
    private var optionId: String? = null

    @SerializedName("optionText")
    private var optionText: String? = null

    @SerializedName("optionType")
    private var optionType: OptionType? = null

    @SerializedName("text")
    private var text: String? = null

    /**
     * Because type is lateinit and equals, hashCode and toString all read it, calling any of them
     * before it is set throws UninitializedPropertyAccessException.
     */
    @SerializedName("type")
    private lateinit var type: Type

    enum class Type {
        @SerializedName("ActionSelectedOption") ACTION_SELECTED_OPTION,
        @SerializedName("File") FILE,
        @SerializedName("Photos") PHOTOS,
        @SerializedName("RichText") RICH_TEXT,
        @SerializedName("SimpleText") SIMPLE_TEXT,
    }

    /**
     * Two requests are equal only when all seven fields match, and a null field equals only a null
     * field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SendMessageRequest) return false

        if (type != other.type) return false
        if (text != other.text) return false
        if (markup != other.markup) return false
        if (optionId != other.optionId) return false
        if (optionType != other.optionType) return false
        if (optionText != other.optionText) return false
        if (files != other.files) return false

        return true
    }

    /**
     * Starts from type's hash and folds in each nullable field with factor 31, using 0 for null.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (markup?.hashCode() ?: 0)
        result = 31 * result + (optionId?.hashCode() ?: 0)
        result = 31 * result + (optionType?.hashCode() ?: 0)
        result = 31 * result + (optionText?.hashCode() ?: 0)
        result = 31 * result + (files?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "SendMessageRequest(type=$type, text=$text, markup=$markup, optionId=$optionId, optionType=$optionType, optionText=$optionText, files=$files)"
}
