/*
 * Navigation targets for the favorites screen: leave it or open a URL.
 */
package ru.belnolor.news.navigation.favorites

sealed class FavoriteNewsPath {

    object Exit : FavoriteNewsPath()

    data class Url(val url: String) : FavoriteNewsPath()
}
