/*
 * Carries out documents navigation on a hosting FragmentActivity: going up pops the fragment back
 * stack when there is one and otherwise finishes the activity, while a restart request goes to the
 * activity's restart extension.
 */
package ru.belnolor.documents.navigation

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.belnolor.util.android.extensions.hasBackStack
import ru.belnolor.util.android.extensions.popBackStackIfAvailable
import ru.belnolor.util.android.extensions.restartApp

class DocumentsRouterImpl(
    private val activity: FragmentActivity
) : DocumentsRouter {

    /**
     * Read from the activity on every access rather than stored.
     */
    private val fragmentManager: FragmentManager get() = activity.supportFragmentManager

    override fun accept(path: DocumentsPath) {
        when(path) {
            is DocumentsPath.Up -> {
                if (fragmentManager.hasBackStack()) {
                    fragmentManager.popBackStackIfAvailable()
                }
                else {
                    activity.finish()
                }
            }
            is DocumentsPath.AppRestart -> activity.restartApp()
        }
    }
}
