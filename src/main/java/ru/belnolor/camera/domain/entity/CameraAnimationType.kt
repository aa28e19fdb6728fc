/*
 * Sealed set of camera animation descriptions. Common and Car both carry an id, a title, a cycle
 * count and a non-null hint. Empty is the fallback, with blank strings, zero cycles and no hint.
 */
package ru.belnolor.camera.domain.entity

/**
 * The hint is nullable only for Empty. The base title and cycle fields are private, so callers
 * read them through the subclasses.
 */
sealed class CameraAnimationType(
    open val id: String,
    private val animationTitle: String,
    private val cycles: Int,
    open val hint: CameraHint?
) {

    data class Common(
        override val id: String,
        val animationTitle: String,
        val cycles: Int,
        override val hint: CameraHint
    ) : CameraAnimationType(id, animationTitle, cycles, hint)

    data class Car(
        override val id: String,
        val animationTitle: String,
        val cycles: Int,
        override val hint: CameraHint
    ) : CameraAnimationType(id, animationTitle, cycles, hint)

    object Empty : CameraAnimationType(
        id = "",
        animationTitle = "",
        cycles = 0,
        hint = null
    )
}
