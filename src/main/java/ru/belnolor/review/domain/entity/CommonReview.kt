/*
 * Serializable sealed base shared by checkbox, photo and comment review entries, so they can be
 * merged and sorted together.
 */
package ru.belnolor.review.domain.entity

import java.io.Serializable

sealed class CommonReview(
    open val problemId: String,
    open val title: String,
    open val isFromSuggestions: Boolean,
    open val order: Long,
    open val uploaded: Boolean
) : Serializable
