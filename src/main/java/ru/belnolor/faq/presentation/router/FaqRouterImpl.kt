/*
 * Turns each FaqPath into an action on the host activity: Finish ends the activity, and each
 * screen path builds a new fragment and shows it in containerId through the activity's fragment
 * manager.
 */
package ru.belnolor.faq.presentation.router

import androidx.fragment.app.FragmentActivity
import ru.belnolor.faq.ui.article.ArticleFragment
import ru.belnolor.faq.ui.category.CategoriesFragment
import ru.belnolor.util.android.extensions.showFragment

class FaqRouterImpl(
    private val host: FragmentActivity,
    private val containerId: Int
) : FaqRouter {

    override fun accept(path: FaqPath) {
        // The when is exhaustive over the sealed FaqPath, so adding a path requires a new branch
        // here.
        when (path) {
            FaqPath.Finish -> host.finish()
            is FaqPath.Categories -> host.supportFragmentManager.showFragment(
                containerId = containerId,
                fragment = CategoriesFragment.newInstance(),
                addToStack = path.addToStack
            )
            is FaqPath.Article -> host.supportFragmentManager.showFragment(
                containerId = containerId,
                fragment = ArticleFragment.newInstance(path.params),
                addToStack = path.addToStack
            )
        }
    }
}
