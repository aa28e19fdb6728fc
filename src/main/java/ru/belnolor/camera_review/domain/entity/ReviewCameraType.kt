/*
 * Marker camera type used by the review camera, with no members.
 */
package ru.belnolor.camera_review.domain.entity

import ru.belnolor.camera.domain.entity.CameraType

internal class ReviewCameraType : CameraType
