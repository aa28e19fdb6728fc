package ru.belnolor.fos.presentation.chat

import androidx.compose.runtime.Stable

/**
 * The day separator between messages of different days; the key is the day's date.
 */
@Stable
data class DateUiData(
    val id: String,
    val text: String,
) : ChatItemUiData(id)
