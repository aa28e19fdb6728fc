/*
 * Hosts the camera screen for a review flow. It takes the start params from its launch, hands them
 * to the view model through Koin, and carries out the view model's commands. ShowCamera puts a
 * CameraFragment with the command's params into the container. ShowDialog opens the problem items
 * in a bottom sheet, and Exit closes the activity with a fade. When the sheet is dismissed,
 * exitIfNotSelected is called on the view model.
 */
package ru.belnolor.camera_review.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.camera.R
import ru.belnolor.camera.ui.CameraFragment
import ru.belnolor.camera.ui.HandleVolumeKeyActivity
import ru.belnolor.camera_review.di.CameraReviewFeatureModule
import ru.belnolor.camera_review.navigation.ReviewFlowCameraStartParams
import ru.belnolor.camera_review.presentation.host.ReviewCameraHostViewCommand
import ru.belnolor.camera_review.presentation.host.ReviewCameraHostViewModel
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.util.android.extensions.replaceFragment

/**
 * Хост-активити для съемки фото для отзыва.
 *
 * @property startParams Параметры запуска.
 * @property viewModel Viewmodel.
 * @property dialogPlugin Плагин для диалогов.
 */
internal class ReviewCameraHostActivity : HandleVolumeKeyActivity() {

    /**
     * The first access resolves and caches the params. The cast throws if the params stored for
     * this screen are of another type.
     */
    private val startParams by lazy { getStartParams() as ReviewFlowCameraStartParams }

    /**
     * Creating the view model reads startParams, so the params must be resolvable by the time
     * viewModel is first used.
     */
    private val viewModel by viewModel<ReviewCameraHostViewModel> {
        parametersOf(startParams)
    }

    private val dialogPlugin by lazy { createDialogPlugin() }

    override val modules = listOf(CameraReviewFeatureModule.createModule())

    /**
     * The getter builds a new list on each access, but the lazy dialogPlugin keeps it the same
     * plugin instance.
     */
    override val plugins get() = listOf(dialogPlugin)

    override fun onFirstCreate() {
        super.onFirstCreate()
        // The camera is only requested here. The ShowCamera command that follows arrives through
        // the observer set up in onCreate.
        viewModel.onCameraRequested()
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // The resolved params are written back onto the activity's intent.
        intent.putStartParams(startParams)
    }

    override fun finish() {
        super.finish()
        // Every finish, including the fade exit, first sets no enter animation and this exit
        // animation.
        overridePendingTransition(0, ru.belnolor.belnolor_core.R.anim.a)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Commands are observed with this activity as the lifecycle owner, and each one is
        // dispatched to handleCommand.
        viewModel.getViewCommands().observeNotNull(this) {
            it.handleCommand()
        }
    }

    private fun ReviewCameraHostViewCommand.handleCommand() = when (this) {
        is ReviewCameraHostViewCommand.ShowCamera -> {
            // This replaces whatever fragment is in the container. The command's params become the
            // fragment's arguments bundle.
            supportFragmentManager.replaceFragment(
                ru.belnolor.belnolor_core.R.id.h,
                CameraFragment().apply { arguments = params.toBundle() },
            )
        }

        is ReviewCameraHostViewCommand.ShowDialog -> dialogPlugin.showItems(
            data = uiData,
            clickAction = clickAction,
            dismissAction = { viewModel.exitIfNotSelected() },
        )

        is ReviewCameraHostViewCommand.Exit -> finishWithFadeAnimation()
    }

    /**
     * finish() has already set the default exit transition. The call after it replaces that
     * transition with a fade in and fade out.
     */
    private fun finishWithFadeAnimation() {
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * The context provider returns this activity itself. The Sheet style makes the item dialog
     * appear as a sheet.
     */
    private fun createDialogPlugin() = DialogScreenPlugin(
        contextProvider = { this },
        style = DialogStyle.Sheet,
    )

    companion object {

        /**
         * Создание интента для запуска экрана.
         *
         * @param context Контекст.
         * @param params Параметры запуска.
         *
         * @return Интент для запуска из контекста.
         */
        fun createIntent(context: Context, params: ReviewFlowCameraStartParams): Intent {
            // The params travel on the intent so that getStartParams can read them back once the
            // activity starts.
            return Intent(context, ReviewCameraHostActivity::class.java)
                .putStartParams(params)
        }
    }
}
