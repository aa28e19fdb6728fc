/*
 * Holds the form the server sends after a rent ends, as Gson reads it: a title, rating levels that
 * each have categories of selectable options, comment field settings and a button. Every field is
 * nullable, so a missing key stays null. The nested types are plain classes with mutable
 * properties. Each one writes its own equals, hashCode and toString over all of its fields, so two
 * parsed forms compare by content.
 */
package ru.belnolor.feedback.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

/**
 * Being a data class, its generated equals and hashCode cover only these four constructor
 * properties, not state inherited from PayloadErrorResponse.
 */
internal data class FeedbackRateRentFinishedResponse(
        @SerializedName("title")
        val title: String?,
        @SerializedName("ratings")
        val ratings: List<RatingDto>?,
        @SerializedName("comment")
        val comment: CommentDto?,
        @SerializedName("button")
        val button: ButtonItemDto?,
) : PayloadErrorResponse() {

    /**
     * A plain Kotlin class is final by default, so the is check in equals matches only RatingDto
     * itself.
     */
    class RatingDto {

        @SerializedName("value")
        var value: Int? = null

        @SerializedName("categories")
        var categories: List<CategoryDto>? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RatingDto) return false

            if (value != other.value) return false
            // List equality compares elements in order with their own equals, so the CategoryDto
            // and OptionDto overrides decide whether two ratings match.
            if (categories != other.categories) return false

            return true
        }

        override fun hashCode(): Int {
            // A null field hashes as 0. For example, value 2 with null categories gives 31 * 2 + 0
            // = 62.
            var result = value?.hashCode() ?: 0
            result = 31 * result + (categories?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "RatingDto(value=$value, categories=$categories)"
        }

    }

    class CommentDto {

        @SerializedName("placeholder")
        var placeholder: String? = null

        /**
         * Null when the server sends no limit, and no default is filled in here.
         */
        @SerializedName("maxLength")
        var maxLength: Int? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CommentDto) return false

            if (placeholder != other.placeholder) return false
            if (maxLength != other.maxLength) return false

            return true
        }

        override fun hashCode(): Int {
            // With a null placeholder and maxLength 500, the hash is 31 * 0 + 500 = 500.
            var result = placeholder?.hashCode() ?: 0
            result = 31 * result + (maxLength?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "CommentDto(placeholder=$placeholder, maxLength=$maxLength)"
        }

    }

    /**
     * One category of a rating, with its options. Because options are compared as a list, the same
     * options in a different order make two categories unequal.
     */
    class CategoryDto {

        @SerializedName("id")
        var id: String? = null

        @SerializedName("title")
        var title: String? = null

        @SerializedName("options")
        var options: List<OptionDto>? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CategoryDto) return false

            if (id != other.id) return false
            if (title != other.title) return false
            if (options != other.options) return false

            return true
        }

        override fun hashCode(): Int {
            // The same fold, multiplying by 31, runs over three fields, so a category with all
            // fields null hashes to 0.
            var result = id?.hashCode() ?: 0
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (options?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "CategoryDto(id=$id, title=$title, options=$options)"
        }

    }

    /**
     * The smallest unit of the form. Its id and title feed CategoryDto equality through the
     * options list.
     */
    class OptionDto {

        @SerializedName("id")
        var id: String? = null

        @SerializedName("title")
        var title: String? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OptionDto) return false

            if (id != other.id) return false
            if (title != other.title) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id?.hashCode() ?: 0
            result = 31 * result + (title?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "OptionDto(id=$id, title=$title)"
        }

    }

}
