/*
 * Two mask segments, left and right, with no data of their own.
 */
package ru.belnolor.camera_registration.domain.entity

sealed class MaskSegment {
    object Left : MaskSegment()
    object Right : MaskSegment()
}
