/*
 * Shows a camera preview with a horizontal strip of taken photos, sending every user action to the
 * view model and drawing what it reports back. Two streams are observed: photosLive carries screen
 * state (texts, submit availability, flash icon, photo list), and eventChannel carries one-off
 * effects that start, release or shoot with the camera, change flash mode, scroll the strip or
 * show dialogs. Lifecycle callbacks also feed the view model: startLoading calls onStart, each
 * resume reports a permission check, and each pause dismisses errors. The shared Handler defers
 * recycler work, and its pending posts are dropped when the view is destroyed.
 */
package ru.belnolor.camera_inspection.ui.start

import android.os.Handler
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import camera.CameraMode
import decorations.SpacingItemDecoration
import dialogs.DialogPresets
import extensions.DialogHelper
import extensions.setClickListener
import inspection.R
import kotlinx.android.synthetic.main.fragment_camera_inspection_start.*
import livedata.observe
import logging.Logger
import models.Effect
import models.UiState
import photos.PhotosAdapter
import plugins.Plugin
import ru.belnolor.camera_inspection.presentation.start.CameraInspectionStartViewModel
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.core.legacy.presentation.viewModelLifecycle
import views.BackPressHelper
import views.ViewUtils

class CameraInspectionStartFragment :
    BaseFragment(R.layout.fragment_camera_inspection_start) {

    private val viewModel: CameraInspectionStartViewModel by viewModelLifecycle()
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private val uiHandler = Handler()

    /**
     * Lazy, so the recycler setup and the ScrollToStart effect, which reads lastIndex, share one
     * adapter; a tap uploads a photo and a long press deletes it.
     */
    private val adapter by lazy {
        PhotosAdapter(
            onPhotoClick = { photo -> viewModel.uploadPhoto(photo) },
            onPhotoLongClick = { photo -> viewModel.deletePhoto(photo) }
        )
    }

    private val dialogPlugin by lazy {
        // With cancelable = false, dialogs cannot be dismissed by back or outside touch; context
        // is read at show time, not at creation.
        DialogScreenPlugin({ context }, DialogPresets.Default, cancelable = false)
    }

    override fun getPlugins(): List<Plugin> = listOf(dialogPlugin)

    override fun bindObservers() {
        super.bindObservers()
        observe(viewModel.photosLive, viewLifecycleOwner) { data ->
            title.text = data.title
            subtitle.run {
                text = data.subtitle
                // A subtitle that is empty or whitespace only is hidden.
                ViewUtils.setVisible(this, !data.subtitle.isBlank())
            }
            // Only the Enabled submit state enables the button; any other state disables it.
            submit.isEnabled = data.submit is UiState.Submit.Enabled
            hint.text = data.hint
            flash.setImageResource(data.imageRes)
            adapter.updatePhotos(data.photos)
            // Posted, so it runs after this observer callback has returned.
            uiHandler.post { recycler.u0() }
        }
        observe(viewModel.eventChannel, viewLifecycleOwner) { event ->
            when (event) {
                is Effect.ShowCamera -> camera.run {
                    startCamera(event.cameraId, event.width, event.height)
                    // The callback reports flash support; when it is unsupported, the flash button
                    // is hidden.
                    setCameraMode(CameraMode.Default) { isFlashSupported ->
                        ViewUtils.setInvisible(flash, !isFlashSupported)
                    }
                }
                is Effect.ReleaseCamera -> camera.releaseCamera()
                is Effect.PreviewPhoto -> camera.takePhoto(
                    event.file,
                    viewModel::onPhotoReady,
                    Logger::e
                )
                is Effect.SetFlash -> camera.setFlashMode(event.flashMode)
                is Effect.ScrollToStart -> uiHandler.post { recycler.r1(adapter.lastIndex) }
                is Effect.ShowDialog -> dialogPlugin.show(event.title, event.message)
                is Effect.ShowConfirmDialog -> DialogHelper.show(
                    dialogPlugin = dialogPlugin,
                    contextProvider = { context },
                    doneAction = { viewModel.onBackPressed() },
                    cancelAction = { viewModel.onCancel() }
                )
            }
        }
    }

    override fun startLoading() {
        super.startLoading()
        viewModel.onStart()
    }

    override fun setupViews() {
        super.setupViews()
        activity?.run {
            // Returning true marks back presses as consumed, so back acts like the close button.
            BackPressHelper.register(this, this@CameraInspectionStartFragment) {
                viewModel.onCloseClicked()
                true
            }
        }

        retry.setClickListener {
            viewModel.onRetryClicked()
        }
        flash.setClickListener {
            viewModel.toggleFlash()
        }
        submit.setClickListener {
            viewModel.onSubmit()
        }
        close.setClickListener {
            viewModel.onCloseClicked()
        }

        recycler.run {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@CameraInspectionStartFragment.adapter
            ViewUtils.clearEdgeEffect(this)
            val spacing = ViewUtils.dimenPx(this, R.dimen.spacing_large)
            val spacingTiny = ViewUtils.dimenPx(this, R.dimen.spacing_small)
            addItemDecoration(
                SpacingItemDecoration(spacingTiny, spacing, spacing, start = spacing, end = spacing)
            )
        }
    }

    override fun onDestroyView() {
        // The camera is destroyed while the view still exists; a null token removes every pending
        // post, so none runs against a dead view.
        camera.destroy()
        uiHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onErrorDismissed()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from other screens.
        viewModel.onPermissionChecked()
    }

}
