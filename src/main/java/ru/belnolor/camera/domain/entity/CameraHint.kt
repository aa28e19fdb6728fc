/*
 * Title and subtitle text shown as an animation's hint.
 */
package ru.belnolor.camera.domain.entity

data class CameraHint(
    val title: String,
    val subtitle: String
)
