/*
 * Data-source contract the interactor relies on to load stories and record views.
 */
package ru.belnolor.tutorial.domain

internal interface TutorialRepo {

    suspend fun markStoryViewed(id: String)

    suspend fun loadStories(): List<Story>
}
