/*
 * Declares how the drawer hands off opening the news screen with its parameters.
 */
package ru.belnolor.drawer.presentation.router.starters

import android.content.Context
import ru.belnolor.settings.navigation.params.NewsStartParams

interface NewsFromDrawerStarter {

    fun openNews(context: Context, params: NewsStartParams)

}
