package ru.belnolor.picker.navigation

import java.io.Serializable

/**
 * The picker's title and the MIME type of what may be picked ("image/png" and the like).
 */
data class PickerStartParams(
    val title: String,
    val mimeType: String,
) : Serializable
