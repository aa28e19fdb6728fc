/*
 * FrameLayout subclass whose only constructor is protected and passes no context.
 */
package ru.belnolor.camera.ui.view

import android.widget.FrameLayout

class CameraStubView protected constructor() : FrameLayout(null)
