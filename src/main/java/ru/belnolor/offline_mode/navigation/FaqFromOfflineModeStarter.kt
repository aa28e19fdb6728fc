/*
 * Contract for opening a help article by id from an Android context.
 */
package ru.belnolor.offline_mode.navigation

import android.content.Context

interface FaqFromOfflineModeStarter {
    fun openArticle(context: Context, articleId: String)
}
