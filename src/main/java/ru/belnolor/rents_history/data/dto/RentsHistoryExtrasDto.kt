/*
 * Gson model of an extras module that carries only a nullable list of badges under items.
 */
package ru.belnolor.rents_history.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ExtrasBadgeDto
import ru.belnolor.common.data.dto.TypedModuleDto

data class RentsHistoryExtrasDto(@SerializedName("items") val items: List<ExtrasBadgeDto>? = null) :
    TypedModuleDto() {

    /**
     * Empty; it only gives a target for companion extension functions.
     */
    companion object
}
