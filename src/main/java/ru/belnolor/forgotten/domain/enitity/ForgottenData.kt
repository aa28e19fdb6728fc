/*
 * Groups a title, tabs with selection flags, an optional comment limit and an attachment cap.
 */
package ru.belnolor.forgotten.domain.enitity

data class ForgottenData(
    val title: String,
    val tabs: List<Tab>,
    val maxCommentLength: Int?,
    val maxAttachedFiles: Int,
) {
    data class Tab(val id: String, val title: String, val selected: Boolean)
}
