/*
 * Gson-mapped rating change with texts, a main action, a confirm action and two achievement
 * groups. The obtained and withdrawn groups each have their own title and item list.
 */
package ru.belnolor.rating.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.rating.RatingActionDto
import ru.belnolor.common.data.dto.rating.RatingGoalDto

data class RatingChangesDto(
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("action") val action: RatingActionDto?,
    @SerializedName("actionConfirm") val actionConfirm: RatingActionDto?,
    @SerializedName("withdrawnAchievements") val withdrawnAchievements: WithdrawnAchievements?,
    @SerializedName("obtainedAchievements") val obtainedAchievements: ObtainedAchievements?
) {
    data class ObtainedAchievements(
        @SerializedName("title") val title: String?,
        @SerializedName("items") val items: List<Item>?
    ) {
        /**
         * Each obtained item wraps a full achievement object.
         */
        data class Item(
            @SerializedName("achievement") val achievement: RatingAchievementDto?
        )
    }

    data class WithdrawnAchievements(
        @SerializedName("title") val title: String?,
        @SerializedName("items") val items: List<Item>?
    ) {
        /**
         * A withdrawn item holds a title and a goal instead of an achievement, so the two groups
         * cannot share one item type.
         */
        data class Item(
            @SerializedName("title") val title: String?,
            @SerializedName("goal") val goal: RatingGoalDto?
        )
    }
}
