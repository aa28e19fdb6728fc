/*
 * Sends story targeting to the InAppStory SDK manager. Backend tags and placeholders are mapped to
 * non-null collections and set on the manager, and a language tag is added after the tags. Each
 * call does nothing while the provider returns no manager.
 */
package ru.belnolor.stories.data.interactor

import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.stories.data.api.InAppStoriesApi
import ru.belnolor.stories.data.mapper.InAppStoriesDtoToEntityMapper
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.stories.domain.interactor.StoriesUserIdProvider

class StoriesInteractorImpl(
  private val api: InAppStoriesApi,
  private val mapper: InAppStoriesDtoToEntityMapper,
  private val languageProvider: LanguageProvider,
  private val userIdProvider: StoriesUserIdProvider,
  private val storyManagerProvider: StoryManagerProvider,
) : StoriesInteractor {

  // Tag of the current app language, always sent along with the other tags
  private val languageCode: String
    get() {
      val languageCode = when (languageProvider.getCurrentLanguage()) {
        is AppLanguage.Ru -> "rus"
        is AppLanguage.En, is AppLanguage.Unsupported -> "eng"
        is AppLanguage.Kz -> "kk"
        // the app shows an unsupported language in English
        is AppLanguage.Unsupported -> "eng"
      }
      // Example: with Kz the tag is "language_kk".
      return "${LANGUAGE_CODE}_$languageCode"
    }

  override suspend fun fetchStories() {
    // Resets targeting to only the language tag before the request, so if the fetch or the mapping
    // throws, the manager keeps that tag and the exception reaches the caller.
    showStories(emptyList(), emptyMap())
    val response = mapper.mapToInfo(api.fetchInAppStory())
    showStories(response.tags, response.placeholders)
  }

  override fun showStories(tags: List<String>, placeholders: Map<String, String>) {
    // When getManager returns null, the safe call skips the whole block and neither tags nor
    // placeholders are set.
    storyManagerProvider.getManager()?.apply {
      setTags(arrayListOf<String>().apply {
        addAll(tags)
        // Example: tags [a, b] with Ru give [a, b, language_rus]. A new list is built on each
        // call, so the caller's list is not changed.
        add(languageCode)
      })
      setPlaceholders(placeholders)
    }
  }

  override fun clearStories() {
    storyManagerProvider.getManager()?.apply {
      // Only sets the user id again from the provider; the tags and placeholders set earlier stay
      // on the manager.
      setUserId(userIdProvider.getUserId())
    }
  }

  private companion object {
    private const val LANGUAGE_CODE = "language"
  }
}
