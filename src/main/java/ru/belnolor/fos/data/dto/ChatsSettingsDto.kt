/*
 * Holds chat timing settings read from JSON by Gson, nested in the same shape as the JSON objects
 * loop, read and stats. Every group and every leaf value is nullable, so a missing key stays null
 * and any default must come from whatever reads this object.
 */
package ru.belnolor.fos.data.dto

import com.google.gson.annotations.SerializedName

data class ChatsSettingsDto(
    @SerializedName("loop")
    val loop: Loop?,
    @SerializedName("read")
    val read: Read?,
    @SerializedName("stats")
    val stats: Stats?
) {
    /**
     * The Longpoll and Messages groups each have their own errorRetryIntervalMs key, so the two
     * retry values are read separately and can differ.
     */
    data class Loop(
        @SerializedName("longpoll")
        val longpoll: Longpoll?,
        @SerializedName("messages")
        val messages: Messages?
    ) {
        data class Longpoll(
            @SerializedName("clientTimeoutMs")
            val clientTimeoutMs: Int?,
            @SerializedName("errorRetryIntervalMs")
            val errorRetryIntervalMs: Int?
        )

        data class Messages(
            @SerializedName("errorRetryIntervalMs")
            val errorRetryIntervalMs: Int?,
            @SerializedName("maxErrorAttempts")
            val maxErrorAttempts: Int?
        )
    }

    data class Read(
        @SerializedName("debounceIntervalMs")
        val debounceIntervalMs: Int?
    )

    data class Stats(
        @SerializedName("refreshIntervalMs")
        val refreshIntervalMs: Int?
    )
}
