package ru.belnolor.app.providers

import ru.belnolor.stories.domain.interactor.StoriesUserIdProvider
import ru.belnolor.util.domain.UserIdProvider

/** Stories are shown for the app's own user id. */
class StoriesUserIdProviderImpl(
    private val userIdProvider: UserIdProvider,
) : StoriesUserIdProvider {

    override fun getUserId(): String = userIdProvider.getUserId()
}
