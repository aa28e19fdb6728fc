/*
 * Implements StoryManager by registering a call-to-action callback on the SDK manager that passes
 * only the url on.
 */
package ru.belnolor.stories

import ru.belnolor.stories.data.interactor.StoryManagerProvider
import ru.belnolor.stories.domain.interactor.StoryManager

class StoryManagerImpl(
    private val storyManagerProvider: StoryManagerProvider,
) : StoryManager {

    override fun setCallback(callback: (String) -> Unit) {
        val manager = storyManagerProvider.getManager()
        // With no manager nothing is registered and no error is reported; later show calls on
        // StoriesWorker replace this callback.
        manager?.setCallToActionCallback { _, _, url, _ ->
            callback.invoke(url)
        }
    }
}
