/*
 * Lists the navigation targets the feature's router handles: leaving the screen, restarting the
 * app, or showing a story with optional callbacks.
 */
package ru.belnolor.account_delete.navigation

import ru.belnolor.common.domain.entity.UiBlockAction

internal sealed class DeleteAccountPath {

    object Exit : DeleteAccountPath()

    object RestartApp : DeleteAccountPath()

    data class ShowStory(
        val storyAction: UiBlockAction.Story,
        val onSuccess: (() -> Unit)?,
        val onFailure: ((String?) -> Unit)?,
        val onCallToAction: ((String) -> Unit)?
    ) : DeleteAccountPath()
}
