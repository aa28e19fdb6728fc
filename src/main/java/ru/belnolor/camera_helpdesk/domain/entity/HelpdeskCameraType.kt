package ru.belnolor.camera_helpdesk.domain.entity

import ru.belnolor.camera.domain.entity.CameraType

/**
 * type for cross-feature components
 */
internal class HelpdeskCameraType : CameraType
