/*
 * Describes a block tagged "paidProblems" with a title, a subtitle, background colour text and a
 * button, all nullable and filled by Gson; equality, hashing and printing go by these four fields.
 */
package ru.belnolor.account_subscriptions.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.TypedModuleDto

@Deprecated("")
internal class PaidProblemsBlockDto : TypedModuleDto() {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("subtitle")
    var subtitle: String? = null

    @SerializedName("backgroundColor")
    var backgroundColor: String? = null

    @SerializedName("button")
    var button: ButtonItemDto? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Blocks of other DTO types never equal this one, even when their text matches.
        if (other !is PaidProblemsBlockDto) return false

        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (backgroundColor != other.backgroundColor) return false
        if (button != other.button) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field contributes 0, so a block with no fields set hashes to 0.
        var result = title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + backgroundColor.hashCode()
        result = 31 * result + button.hashCode()
        return result
    }

    override fun toString(): String {
        return "PaidProblemsBlockDto(" +
            "title=$title, " +
            "subtitle=$subtitle, " +
            "backgroundColor=$backgroundColor, " +
            "button=$button" +
            ")"
    }

    companion object
}
