/*
 * Contract for opening an FAQ article by its id from a context.
 */
package ru.belnolor.promocode.presentation.router.starter

import android.content.Context

interface FaqFromPromocodeStarter {

    fun openArticle(
        context: Context,
        articleId: String,
    )

}
