/*
 * Shows a preview screen with a photo, a description and an optional tip, all taken from the view
 * model's state. Back and confirm taps are forwarded to the same view model, which is created with
 * the fragment's props as its parameter.
 */
package ru.belnolor.camera_inspection.ui.preview

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import baseui.BaseFragment
import camerainspection.R
import extensions.asProps
import extensions.visible
import g2.j_2
import livedata.subscribe
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.camera_inspection.presentation.preview.CameraInspectionPreviewViewModel
import views.loadImage
import views.setOnThrottledClickListener

class CameraInspectionPreviewFragment : BaseFragment(R.layout.cameraInspectionPreviewLayoutId) {

    /**
     * Koin creates this lazily on first access and receives the fragment's props as the
     * construction parameter.
     */
    private val viewModel: CameraInspectionPreviewViewModel by viewModel {
        parametersOf(asProps())
    }

    override fun bindState() {
        super.bindState()

        // The subscription is tied to viewLifecycleOwner, so updates stop when the view is
        // destroyed even if the fragment itself lives on.
        viewModel.getStateLive().subscribe(viewLifecycleOwner) { model ->
            requireView().findViewById<TextView>(R.id.cameraInspectionPreviewDescriptionText).text = model.description
            requireView().findViewById<TextView>(R.id.cameraInspectionPreviewTipText).run {
                text = model.tip
                // An empty or whitespace-only tip, such as "  ", hides the view instead of leaving
                // a blank gap.
                visible = model.tip.isNotBlank()
            }
            requireView().findViewById<ImageView>(R.id.cameraInspectionPreviewPhotoImage).loadImage(
                model.imageUrl,
                transformations = listOf(j_2())
            )
        }
    }

    override fun bindClicks() {
        super.bindClicks()
        // Throttling keeps quick repeated taps from calling close or confirm more than once.
        requireView().findViewById<View>(R.id.cameraInspectionPreviewBackButton).setOnThrottledClickListener {
            viewModel.close()
        }
        requireView().findViewById<View>(R.id.cameraInspectionPreviewConfirmButton).setOnThrottledClickListener {
            viewModel.confirm()
        }
    }
}
