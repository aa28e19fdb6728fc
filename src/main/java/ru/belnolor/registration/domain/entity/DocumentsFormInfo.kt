/*
 * Pairs a story id string with an InAppStoriesInfo for the documents form.
 */
package ru.belnolor.registration.domain.entity

import ru.belnolor.stories.domain.entities.InAppStoriesInfo

data class DocumentsFormInfo(
    val storyId: String,
    val inAppStoriesInfo: InAppStoriesInfo
)
