/*
 * A single field-less recycler UiData instance that all users share.
 */
package ru.belnolor.camera.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

object CameraStubUiData : UiData
