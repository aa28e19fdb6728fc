/*
 * Domain contract for checking, fetching and marking tutorial stories viewed.
 */
package ru.belnolor.tutorial.domain

interface TutorialInteractor {

    suspend fun markStoryViewed(id: String)

    suspend fun hasStory(): Boolean

    suspend fun getStory(): Story?
}
