/*
 * Carries out InfoPath navigation commands on the hosting FragmentActivity. Up pops the fragment
 * in the container, and Terms puts the terms screen into that container on the back stack. Details
 * starts a web view activity with the path's params, and FinishAffinity finishes this activity
 * together with the activities below it that share its affinity.
 */
package ru.belnolor.info.presentation.router

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import ru.belnolor.info.presentation.base.router.InfoPath
import ru.belnolor.info.presentation.base.router.InfoRouter
import ru.belnolor.info.ui.terms.TermsOfServiceFragment
import ru.belnolor.util.android.extensions.popFragment
import ru.belnolor.util.android.extensions.replaceFragmentWithStack
import ru.belnolor.web_viewer.ui.DeliWebViewActivity

class InfoRouterImpl(
    private val activity: FragmentActivity,
    @IdRes private val containerId: Int,
) : InfoRouter {

    override fun accept(path: InfoPath) {
        when (path) {
            is InfoPath.Up -> {
                activity.supportFragmentManager.popFragment(containerId)
            }
            is InfoPath.Terms -> {
                // The transaction goes on the back stack, so a later Up path can pop it and return
                // to the previous fragment.
                activity.supportFragmentManager.replaceFragmentWithStack(
                    containerId = containerId,
                    fragment = TermsOfServiceFragment.newInstance(),
                    addToStack = true,
                )
            }
            is InfoPath.Details -> {
                DeliWebViewActivity.start(activity, path.params)
            }
            is InfoPath.FinishAffinity -> {
                activity.finishAffinity()
            }
        }
    }
}
