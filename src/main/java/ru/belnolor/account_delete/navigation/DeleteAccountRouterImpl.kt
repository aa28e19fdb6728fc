/*
 * Carries out account-deletion navigation on one activity: it restarts the app, finishes the
 * activity, or launches a story through the starter. For a story path, the story id comes from the
 * path's action. The three nullable callbacks are passed unchanged into a StoriesCallbackData.
 */
package ru.belnolor.account_delete.navigation

import androidx.fragment.app.FragmentActivity
import ru.belnolor.stories.domain.presentation.StoriesCallbackData
import ru.belnolor.util.android.extensions.restartApp

internal class DeleteAccountRouterImpl(
    private val activity: FragmentActivity,
    private val storiesStarter: StoriesFromDeleteAccountStarter
) : DeleteAccountRouter {
    private fun showStory(path: DeleteAccountPath.ShowStory) {
        val storiesCallbackData = StoriesCallbackData(
            onSuccess = path.onSuccess,
            onFailure = path.onFailure,
            onCallToAction = path.onCallToAction,
        )

        storiesStarter.startStory(
            context = activity,
            storyId = path.storyAction.id,
            storiesCallbackData = storiesCallbackData
        )
    }

    override fun accept(path: DeleteAccountPath) {
        // Each DeleteAccountPath subtype needs its own branch here; a new subtype without one
        // would not be routed.
        when (path) {
            is DeleteAccountPath.RestartApp -> activity.restartApp()
            is DeleteAccountPath.Exit -> activity.finish()
            is DeleteAccountPath.ShowStory -> showStory(path)
        }
    }
}
