/*
 * Turns each HelpdeskPath into an Android navigation action on one activity. Fragment paths swap
 * the fragment shown in containerId, picker and camera paths are delegated to their starters, and
 * Up, Exit and Success finish the activity. The when is exhaustive over the sealed class, so
 * adding a path requires a new branch here.
 */
package ru.belnolor.helpdesk.navigation

import androidx.fragment.app.FragmentActivity

import ru.belnolor.helpdesk.navigation.starter.HelpdeskCameraStarter
import ru.belnolor.helpdesk.navigation.starter.PickerFromHelpdeskStarter
import ru.belnolor.helpdesk.ui.HelpdeskSuccessActivity
import ru.belnolor.helpdesk.ui.categories.HelpdeskCategoriesFragment
import ru.belnolor.helpdesk.ui.write.HelpdeskWriteFragment
import ru.belnolor.util.android.extensions.hasBackStack
import ru.belnolor.util.android.extensions.popBackStackIfAvailable
import ru.belnolor.util.android.extensions.replaceFragment
import ru.belnolor.util.android.extensions.replaceFragmentWithStack

class HelpdeskRouterImpl(
    private val activity: FragmentActivity,
    private val containerId: Int,
    private val pickerStarter: PickerFromHelpdeskStarter,
    private val helpdeskCameraStarter: HelpdeskCameraStarter
) : HelpdeskRouter {

    /**
     * The getter reads activity.supportFragmentManager on every access rather than caching it, so
     * it always reflects the activity's current fragment manager.
     */
    private val fragmentManager get() = activity.supportFragmentManager

    override fun accept(route: HelpdeskPath) {
        when (route) {
            is HelpdeskPath.Root -> fragmentManager.replaceFragment(
                containerId,
                HelpdeskCategoriesFragment.createFragment()
            )

            is HelpdeskPath.Up -> {
                // Up pops a fragment while one is on the back stack; with none left, it closes the
                // activity instead.
                if (fragmentManager.hasBackStack()) {
                    fragmentManager.popBackStackIfAvailable()
                } else {
                    activity.finish()
                }
            }

            is HelpdeskPath.Exit -> {
                activity.finish()
            }

            is HelpdeskPath.PickImage -> {
                pickerStarter.start(activity, route.params)
            }

            is HelpdeskPath.MakePhoto -> {
                helpdeskCameraStarter.start(activity, route.params)
            }

            is HelpdeskPath.Write -> {
                activity.supportFragmentManager.replaceFragmentWithStack(
                    containerId,
                    HelpdeskWriteFragment.newInstance(route.params),
                    addToStack = route.addToStack
                )
            }

            is HelpdeskPath.Success -> {
                // Success opens a separate activity and finishes this one, so going back from the
                // success screen does not return to the helpdesk flow.
                val intent = HelpdeskSuccessActivity.createIntent(activity, route.params)
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }
}
