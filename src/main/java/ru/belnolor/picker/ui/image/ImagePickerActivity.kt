/*
 * Hosts the image picker flow on screen and holds no decisions of its own. It builds the view
 * model from the launch params, shows its Display state as a permission dialog, and turns its
 * events into platform actions: asking for permission, starting the gallery flow, or finishing.
 * Both observers are attached in onCreate before viewModel.onStart runs, so the first emissions
 * have a listener. Gallery results reach the view model through onActivityResult. The companion
 * builds the launch intent and stores the params under KEY_PARAMS.
 */
package ru.belnolor.picker.ui.image

import android.content.Context
import android.content.Intent
import android.os.Bundle
import args.ImagePickerParams
import di.ImagePickerModule
import dialog.DialogModel
import livedata.observeWithoutOld
import mediaintents.getImagePickerResult
import mediaintents.getParams
import mediaintents.requestPermissionFlow
import mediaintents.startImagePickerFlow
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import plugins.BasePlugin
import presets.DialogPresets
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.picker.R
import ru.belnolor.picker.presentation.image.ImagePickerViewModel
import viewstate.ImagePickerEvent
import viewstate.ImagePickerState

class ImagePickerActivity : DeliBaseActivity(R.layout.dml_image_picker_activity) {

    /**
     * The params read from this activity by getParams become the constructor argument of the view
     * model.
     */
    private val viewModel: ImagePickerViewModel by viewModel {
        parametersOf(getParams(this))
    }
    /**
     * Created lazily, on first access from plugins or from the state observer, with isCancelable
     * set to false.
     */
    private val dialogPlugin: DialogScreenPlugin by lazy {
        DialogScreenPlugin(
            { this },
            DialogPresets.Default,
            isCancelable = false
        )
    }

    override val plugins: List<BasePlugin>
        get() = listOf(dialogPlugin)
    override val koinModules: List<Module> = listOf(ImagePickerModule.create())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.stateLiveData
            .observeWithoutOld(this) { state ->
                when (state) {
                    is ImagePickerState.Display -> dialogPlugin.showDialog(
                        dialog = DialogModel.buildPermissionDialog(
                            state.params,
                            permissionTitle = getString(R.string.dml_image_picker_permission_title),
                            permissionText = getString(R.string.dml_image_picker_permission_text)
                        ),
                        callback = state.resultCallback
                    )
                }
            }
        viewModel.eventLiveData
            .observeWithoutOld(this) { event ->
                when (event) {
                    is ImagePickerEvent.RequestPermission -> {
                        // The screen finishes straight after starting the permission flow, so the
                        // answer is not handled here.
                        requestPermissionFlow(this)
                        finish()
                    }

                    is ImagePickerEvent.Close -> finish()

                    is ImagePickerEvent.PickImage -> if (!startImagePickerFlow(this, type = "image/*", event.requestCode)) {
                        // A false return means the picker flow did not start, so no result is
                        // awaited and the screen closes.
                        finish()
                    }
                }
            }
        // Runs after both observers are attached, so the permission check's first emission is
        // observed.
        viewModel.onStart()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded, and the view model discards request codes that are
        // not its own.
        viewModel.handleImagePickerResult(
            getImagePickerResult(this, requestCode, resultCode, data)
        )
    }

    companion object {

        private const val KEY_PARAMS = "params"

        fun intent(context: Context, params: ImagePickerParams) =
            Intent(context, ImagePickerActivity::class.java)
                .putExtra(KEY_PARAMS, params)
    }
}
