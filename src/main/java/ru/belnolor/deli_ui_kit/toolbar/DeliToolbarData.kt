/*
 * The title and an optional subtitle; a null subtitle hides the subtitle view.
 */
package ru.belnolor.deli_ui_kit.toolbar

data class DeliToolbarData(
    val title: String,
    val subtitle: String?
)
