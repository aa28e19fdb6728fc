/*
 * Opens the news screen from a deeplink using NewsStartParams from settings.
 */
package ru.belnolor.deeplink.navigation.starter

import android.content.Context

import ru.belnolor.settings.navigation.params.NewsStartParams

interface NewsFromDeeplinkStarter {

    fun openNews(context: Context, params: NewsStartParams)
}
