/*
 * Opens either the FAQ root or one article by its id.
 */
package ru.belnolor.deeplink.navigation.starter

import android.content.Context

interface FaqFromDeeplinkStarter {

    fun openFaq(context: Context)

    fun openArticle(context: Context, articleId: String)
}
