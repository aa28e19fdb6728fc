/*
 * A closed set of splash exits; only the market exit carries data, which is an optional URL.
 */
package ru.belnolor.splash.navigation

sealed class SplashPath {

    object Main : SplashPath()

    object Auth : SplashPath()

    object Deny : SplashPath()

    object Registration : SplashPath()

    data class OpenAppInMarket(val url: String?) : SplashPath()

    object AccountMergeDuplicates : SplashPath()
}
