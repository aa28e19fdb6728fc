/*
 * Contract that supplies the current user id, as a string, for stories.
 */
package ru.belnolor.stories.domain.interactor

interface StoriesUserIdProvider {

    fun getUserId(): String
}
