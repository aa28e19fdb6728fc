/*
 * Immutable data for one tutorial story, whose deep-link title and URL may be absent.
 */
package ru.belnolor.tutorial.domain

data class Story(
    val storyUri: String,
    val storyTitle: String,
    val storyInfo: String,
    val id: String,
    val name: String,
    val deepLinkTitle: String?,
    val deepLinkUrl: String?,
    val actionTitle: String,
)
