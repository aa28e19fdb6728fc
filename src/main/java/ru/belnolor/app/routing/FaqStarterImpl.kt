/*
 * Opens the FAQ activity either at the FAQ itself or at one article, choosing the start parameter
 * by method.
 */
package ru.belnolor.app.routing

import android.content.Context

import ru.belnolor.faq.navigation.FaqStartParam
import ru.belnolor.faq.ui.FaqActivity

class FaqStarterImpl : FaqStarter {

    override fun openFaq(context: Context) {
        val intent = FaqActivity.createIntent(context, FaqStartParam.Faq)
        context.startActivity(intent)
    }

    /**
     * The article id is wrapped as given, with no check for a blank id.
     */
    override fun openArticle(context: Context, articleId: String) {
        val intent = FaqActivity.createIntent(context, FaqStartParam.Article(articleId))
        context.startActivity(intent)
    }
}
