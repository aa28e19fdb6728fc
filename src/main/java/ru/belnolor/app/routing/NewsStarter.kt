/*
 * Opens NewsActivity with the given news parameters for both the drawer and the deeplink entry
 * points, so both routes build the same intent.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.deeplink.navigation.starter.NewsFromDeeplinkStarter
import ru.belnolor.drawer.presentation.router.starters.NewsFromDrawerStarter
import ru.belnolor.news.ui.NewsActivity
import ru.belnolor.settings.navigation.params.NewsStartParams

class NewsStarter : NewsFromDrawerStarter, NewsFromDeeplinkStarter {

    override fun openNews(context: Context, params: NewsStartParams) {
        context.startActivity(NewsActivity.createIntent(context, params))
    }
}
