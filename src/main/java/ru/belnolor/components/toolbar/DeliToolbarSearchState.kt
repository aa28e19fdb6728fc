/*
 * The three search modes that DeliToolbar.setSearchState switches between.
 */
package ru.belnolor.components.toolbar

sealed class DeliToolbarSearchState {

    object Collapsed : DeliToolbarSearchState()

    object Expanded : DeliToolbarSearchState()

    object Gone : DeliToolbarSearchState()
}
