/*
 * Declares the contract for opening a FAQ article by its id from a Context.
 */
package ru.belnolor.components.navigation

import android.content.Context

interface FaqFromDialogStarter {

    fun openArticle(context: Context, articleId: String)

}
