/*
 * Navigation targets for FaqRouterImpl: Finish closes the host, while both screen paths carry an
 * addToStack flag handed to showFragment.
 */
package ru.belnolor.faq.presentation.router

import ru.belnolor.faq.presentation.router.param.ArticleStartParam

sealed class FaqPath {
    object Finish : FaqPath()
    data class Categories(val addToStack: Boolean) : FaqPath()

    data class Article(
        val params: ArticleStartParam,
        val addToStack: Boolean
    ) : FaqPath()
}
