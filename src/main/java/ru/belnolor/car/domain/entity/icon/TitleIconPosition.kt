/*
 * Maps the Gson JSON values "left" and "right" to icon sides.
 */
package ru.belnolor.car.domain.entity.icon

import com.google.gson.annotations.SerializedName

/**
 * Положение иконки
 */
enum class TitleIconPosition {

    @SerializedName("left")
    LEFT,

    @SerializedName("right")
    RIGHT
}
