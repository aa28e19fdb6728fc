/*
 * Pairs a story id with untyped placeholders and tags.
 */
package ru.belnolor.cars.domain.entity

data class CarStory(val storyId: String, val placeholders: Map<*, *>, val tags: List<*>)
