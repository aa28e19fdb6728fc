/*
 * Stacks a subtitle and a title vertically in the center and fills them from
 * CameraDescriptionUiData through setData.
 */
package ru.belnolor.camera.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.camera.R
import ru.belnolor.camera.databinding.ViewCameraDescriptionBinding
import ru.belnolor.camera.presentation.data.CameraDescriptionUiData
import ru.belnolor.components.view.extensions.setTextOrHide
import ru.belnolor.util.android.extensions.inflate

internal class CameraDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val viewBinding by viewBinding(ViewCameraDescriptionBinding::bind)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // The layout is inflated into this view in init, so the binding delegate can find its
        // child views when setData first reads it.
        inflate(R.layout.b)
    }

    fun setData(data: CameraDescriptionUiData) {
        with(viewBinding) {
            // Each text goes through setTextOrHide rather than being set directly.
            subtitleText.setTextOrHide(data.subTitle)
            titleText.setTextOrHide(data.title)
        }
    }
}
