/*
 * Wraps the SDK's static InAppStoryManager lookup so callers receive it through injection.
 */
package ru.belnolor.stories.data.interactor

import com.inappstory.sdk.InAppStoryManager

class StoryManagerProvider {
  fun getManager() = InAppStoryManager.getInstance()
}
