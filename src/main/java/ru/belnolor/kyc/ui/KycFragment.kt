/*
 * Hosts the liveness verification screen: it reads KycStartParams from its arguments and passes
 * them to KycViewModel, then turns the view model's commands into dialogs, error screens and
 * permission requests through screen plugins. The plugins are created lazily and handed to
 * BaseFragment through the plugins property. Back presses, the end of the dialog stack, error
 * dismissal and permission results are all forwarded back to the view model, so the view model
 * drives every step.
 */
package ru.belnolor.kyc.ui

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.get
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.view.extensions.showCameraPermissionRequiredDialog
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.argumentsOf
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.delikyc.R
import ru.belnolor.kyc.di.LivenessFeatureModule
import ru.belnolor.kyc.navigation.KycPath
import ru.belnolor.kyc.navigation.KycRouter
import ru.belnolor.kyc.navigation.KycStartParams
import ru.belnolor.kyc.presentation.KycViewCommand
import ru.belnolor.kyc.presentation.KycViewModel
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.plugins.PermissionsScreenPlugin
import ru.belnolor.util.android.plugins.SinglePermissionResult
import ru.belnolor.util.android.plugins.ScreenPlugin

/**
 * Фрагмент отвечает за создание и отображение диалогов
 * в разных состояниях и за требование запроса на разрешения
 */
internal class KycFragment : BaseFragment(R.layout.a) {

    /**
     * The start params reach the view model as a Koin parameter and are read from the arguments
     * that createFragment stores.
     */
    private val viewModel: KycViewModel by lifecycleViewModel { parametersOf(requireStartParams<KycStartParams>()) }

    /**
     * Each lazy delegate creates its plugin on first access and then keeps that one instance for
     * the fragment's lifetime.
     */
    private val dialogPlugin by lazy { createDialogPlugin() }
    private val errorPlugin by lazy { createErrorPlugin() }
    private val routerPlugin by lazy { createRouterPlugin() }
    private val permissionsPlugin by lazy { createPermissionsPlugin() }

    /**
     * The feature module is built with a lambda that returns this fragment, so its definitions can
     * get at the fragment.
     */
    override val modules: List<Module> = listOf(
        LivenessFeatureModule.createModule { this }
    )

    private fun handleCommand(command: KycViewCommand) {
        when (command) {
            is KycViewCommand.ShowDialog -> {
                dialogPlugin.showItems(command.uiData, command.clickAction)
            }
            is KycViewCommand.ShowCameraPermissionRequiredDialog -> {
                // The context is passed as a lambda, so it is read only when the dialog is shown.
                dialogPlugin.showCameraPermissionRequiredDialog { context }
            }
            is KycViewCommand.ShowError -> {
                errorPlugin.showError(command.uiError, command.onActionClick)
            }
            is KycViewCommand.RequestPermission -> {
                permissionsPlugin.requestPermission(command.permission)
            }
        }
    }

    /**
     * Always returns true after handing the press to the view model.
     */
    private fun onBackPressed(): Boolean {
        viewModel.onBackPressed()
        return true
    }

    /**
     * The permission result is forwarded unchanged to viewModel.onPermissionResult, and the
     * fragment itself serves as the result caller.
     */
    private fun createPermissionsPlugin(): PermissionsScreenPlugin = PermissionsScreenPlugin(
        resultCaller = { this },
        permissionResult = SinglePermissionResult { viewModel.onPermissionResult(it) }
    )

    /**
     * The path dispatcher, qualified by the KycPath type, and the router are resolved from Koin
     * only when the plugin asks for them.
     */
    private fun createRouterPlugin(): RouterScreenPlugin<KycPath> = RouterScreenPlugin(
        pathDispatcherProvider = {
            get<PathDispatcher<KycPath>>(TypeQualifier(KycPath::class))
        },
        routerProvider = { get<KycRouter>() }
    )

    /**
     * Reaching the end of the dialog stack calls onClosePressed, the same call the error plugin
     * makes on dismiss.
     */
    private fun createDialogPlugin(): DialogScreenPlugin = DialogScreenPlugin(
        contextProvider = { context },
        style = DialogStyle.Sheet,
        onReachedStackEnd = { viewModel.onClosePressed() }
    )

    private fun createErrorPlugin(): ErrorScreenPlugin = ErrorScreenPlugin(
        onDismiss = { viewModel.onClosePressed() },
        contextProvider = { context }
    )

    /**
     * The getter builds a new list on each access, but its elements are the cached lazy instances.
     */
    override val plugins: List<ScreenPlugin> get() = listOf(
        dialogPlugin,
        errorPlugin,
        routerPlugin,
        permissionsPlugin
    )

    override fun onViewRestore() {
        super.onViewRestore()

        // The observation is tied to viewLifecycleOwner, so it ends with the view, and null
        // commands are skipped.
        viewModel.commandEvent.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        // When the fragment is not attached to an activity, no back callback is registered.
        activity?.addBackPressedCallback(viewLifecycleOwner) {
            onBackPressed()
        }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()

        // The view model's initialisation is started from onFirstViewRestore, while command
        // observation is set up in onViewRestore.
        viewModel.onInit()
    }

    companion object {

        /**
         * The params are stored as fragment arguments, so they are kept when the system recreates
         * the fragment.
         */
        internal fun createFragment(params: KycStartParams): Fragment {
            return KycFragment().apply {
                arguments = argumentsOf(params)
            }
        }
    }
}
