/*
 * Lists the navigation targets: a stories feed with a favorite flag, or the request form.
 */
package ru.belnolor.b2b.navigation

sealed class RegisterToB2bPath {
    data class InAppStories(
        val feed: String,
        val showAddToFavorite: Boolean,
    ) : RegisterToB2bPath()

    data object RequestForm : RegisterToB2bPath()
}
