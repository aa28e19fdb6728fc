/*
 * Optional story callbacks, each nullable and null by default, so callers pass only the ones they
 * need.
 */
package ru.belnolor.stories.domain.presentation

data class StoriesCallbackData(
    val onSuccess: (() -> Unit)? = null,
    val onFailure: ((String) -> Unit)? = null,
    val onClose: (() -> Unit)? = null,
    val onCallToAction: ((String) -> Unit)? = null
)
