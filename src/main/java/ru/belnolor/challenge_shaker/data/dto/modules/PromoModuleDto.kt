/*
 * Holds a promo module that Gson decodes from JSON: the text, code, image and background fields
 * are filled from the keys named in SerializedName, and private setters keep them read-only for
 * other code. Equality and hashing use only these four declared fields and ignore anything
 * inherited from TypedModuleDto, while toString prints all four.
 */
package ru.belnolor.challenge_shaker.data.dto.modules

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.BackgroundDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.network.entity.IconUrl

class PromoModuleDto : TypedModuleDto() {

    @SerializedName("text")
    var text: String? = null
        private set

    @SerializedName("code")
    var code: String? = null
        private set

    @SerializedName("imageUrl")
    var imageUrl: IconUrl? = null
        private set

    @SerializedName("background")
    var background: BackgroundDto? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PromoModuleDto) return false

        if (text != other.text) return false
        if (code != other.code) return false
        if (imageUrl != other.imageUrl) return false
        if (background != other.background) return false

        return true
    }

    /**
     * Folds the fields in declaration order with the multiplier 31, and a null field counts as 0;
     * with only code set to a value hashing to h, the steps give h, then 31*h, then 961*h.
     */
    override fun hashCode(): Int {
        var result = text?.hashCode() ?: 0
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (background?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PromoModuleDto(text=$text, code=$code, imageUrl=$imageUrl, background=$background)"
    }

    companion object
}
