/*
 * Hosts the picker flow on screen. The activity reads its start parameters from the launching
 * intent, creates the view model with them through Koin, and turns each posted route into an
 * action such as launching the system media picker or finishing. The picker result comes back
 * through the registered launcher to the view model, which decides when to exit. Callers build the
 * launching intent through the companion so that the start parameters are present.
 */
package ru.belnolor.picker.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.picker.R
import ru.belnolor.picker.di.image.PickerFeatureModule
import ru.belnolor.picker.navigation.PickerStartParams
import ru.belnolor.picker.presentation.image.PickerViewModel
import ru.belnolor.picker.presentation.image.PickerViewRoute
import ru.belnolor.util.android.extensions.openAppSettings

internal class PickerActivity : DeliBaseActivity(R.layout.activity_picker) {

    /**
     * Lazy, so the intent is read only on first use rather than during construction.
     */
    private val startParams: PickerStartParams by lazy { getStartParams() }

    /**
     * Passes the start parameters as the Koin parameter that the view model definition
     * destructures.
     */
    private val viewModel: PickerViewModel by viewModel { parametersOf(startParams) }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED; results go to onMediaResult.
     */
    private val mediaLauncher = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia(),
        ::onMediaResult
    )

    override val modules = listOf(PickerFeatureModule.createModule())

    override fun onFirstCreate() {
        super.onFirstCreate()

        viewModel.onInit()
    }

    override fun onPreCreate() {
        super.onPreCreate()

        // Touching startParams here forces the lazy read and writes the parameters back onto the
        // current intent.
        intent.putStartParams(startParams)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Dispatches each non-null route posted by the view model to handleRoute.
        viewModel.routes.observeNotNull(this) { handleRoute(it) }

        // Runs only on a fresh start; after recreation the view model survives, and the picker has
        // already been requested.
        if (savedInstanceState == null) {
            viewModel.onInit()
        }
    }

    override fun onDestroy() {
        // Unregisters the launcher before the base teardown so that no further results reach this
        // instance.
        mediaLauncher.unregister()
        super.onDestroy()
    }

    private fun handleRoute(route: PickerViewRoute) {
        when (route) {
            is PickerViewRoute.AppSettings -> {
                openAppSettings()
                // Finishes after opening settings so that the empty picker screen does not stay
                // behind them.
                finish()
            }
            is PickerViewRoute.Exit -> finish()
            is PickerViewRoute.MediaPicker -> mediaLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.SingleMimeType(route.selectionType))
            )
        }
    }

    /**
     * Forwards the picked URI, or null when nothing was chosen, to the view model.
     */
    private fun onMediaResult(result: Uri?) {
        viewModel.onMediaPicked(result)
    }

    companion object {

        /**
         * Stores the parameters on the intent so the activity can read them back through
         * getStartParams.
         */
        fun createIntent(context: Context, params: PickerStartParams) =
            Intent(context, PickerActivity::class.java).putStartParams(params)
    }
}
