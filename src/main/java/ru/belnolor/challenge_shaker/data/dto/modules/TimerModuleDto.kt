/*
 * Holds a timer module that Gson decodes from JSON: an end time as GmtDate, title texts, an image,
 * a background and a code, each nullable and left null when its key is absent. Private setters
 * keep these fields read-only outside the class. Equality and hashing compare all seven declared
 * fields and ignore anything inherited from TypedModuleDto.
 */
package ru.belnolor.challenge_shaker.data.dto.modules

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.BackgroundDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.network.entity.GmtDate
import ru.belnolor.network.entity.IconUrl

class TimerModuleDto : TypedModuleDto() {

    @SerializedName("endAt")
    var endAt: GmtDate? = null
        private set

    @SerializedName("title")
    var title: String? = null
        private set

    @SerializedName("subtitle")
    var subtitle: String? = null
        private set

    /**
     * The JSON key description is read into deadlineDescription, so the Kotlin name differs from
     * the name in the payload.
     */
    @SerializedName("description")
    var deadlineDescription: String? = null
        private set

    @SerializedName("imageUrl")
    var imageUrl: IconUrl? = null
        private set

    @SerializedName("background")
    var background: BackgroundDto? = null
        private set

    @SerializedName("code")
    var code: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimerModuleDto) return false

        if (endAt != other.endAt) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (deadlineDescription != other.deadlineDescription) return false
        if (imageUrl != other.imageUrl) return false
        if (background != other.background) return false
        if (code != other.code) return false

        return true
    }

    /**
     * endAt, deadlineDescription and background call Kotlin's nullable hashCode extension, which
     * gives 0 for null just like the ?: 0 form on the other fields, so a module with every field
     * null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = endAt.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + deadlineDescription.hashCode()
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + background.hashCode()
        result = 31 * result + (code?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TimerModuleDto(endAt=$endAt, title=$title, subtitle=$subtitle, " +
                "deadlineDescription=$deadlineDescription, imageUrl=$imageUrl, " +
                "background=$background, code=$code)"
    }

    companion object
}
