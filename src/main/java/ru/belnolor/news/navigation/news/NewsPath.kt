/*
 * Navigation targets for the news screen: exit, up, favorites, or a URL.
 */
package ru.belnolor.news.navigation.news

sealed class NewsPath {

    object Exit : NewsPath()

    object Up : NewsPath()

    object Favorites : NewsPath()

    data class Url(val url: String) : NewsPath()
}
