/*
 * Hosts the splash screen. It builds its own Koin module bound to the host activity, observes the
 * view model's state and commands, and hands them on to screen plugins. State toggles the progress
 * view, while commands open an error screen or a non-cancelable modal dialog. Navigation goes
 * through a router plugin that pairs a SplashPath dispatcher with SplashRouter, both resolved from
 * Koin. The view model is started from onFirstViewRestore, while the observers are attached in
 * every onViewRestore.
 */
package ru.belnolor.splash.ui

import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.get
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.belnolor_core.ui.AppHostActivity
import ru.belnolor.splash.R
import ru.belnolor.splash.databinding.FragmentSplashBinding
import ru.belnolor.splash.di.SplashFeatureModule
import ru.belnolor.splash.navigation.SplashPath
import ru.belnolor.splash.navigation.SplashRouter
import ru.belnolor.splash.presentation.SplashViewCommand
import ru.belnolor.splash.presentation.SplashViewModel
import ru.belnolor.splash.presentation.SplashViewState
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin

class SplashFragment : BaseFragment(R.layout.fragment_splash) {

    /**
     * The lambda defers requireHostActivity until the module calls it, because the fragment has no
     * activity yet when this field is initialised at construction.
     */
    override val modules: List<Module> = listOf(SplashFeatureModule.createModule { requireHostActivity() })

    private val viewModel by lifecycleViewModel<SplashViewModel>()

    private val viewBinding: FragmentSplashBinding by viewBinding(FragmentSplashBinding::bind)

    /**
     * The plugins are lazy and read context through a lambda, so each use gets the fragment's
     * current context, which is null while the fragment is detached.
     */
    private val errorPlugin by lazy {
        ErrorScreenPlugin(contextProvider = { context })
    }

    private val dialogPlugin by lazy {
        DialogScreenPlugin(contextProvider = { context }, style = DialogStyle.Modal, cancelable = false)
    }

    private val routerPlugin by lazy {
        RouterScreenPlugin<SplashPath>(
            { get<PathDispatcher<SplashPath>>(TypeQualifier(SplashPath::class)) },
            routerProvider = { get<SplashRouter>() },
        )
    }

    override val plugins: List<ScreenPlugin> get() = listOf(errorPlugin, dialogPlugin, routerPlugin)

    override fun onViewRestore() {
        super.onViewRestore()
        // The observers are tied to viewLifecycleOwner, so they follow the view's lifecycle rather
        // than the fragment's.
        viewModel.getViewState().observeNotNull(viewLifecycleOwner, ::renderState)
        viewModel.getViewCommand().observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        // onInit is called here rather than in onViewRestore, which keeps starting the view model
        // apart from attaching the observers.
        viewModel.onInit()
    }

    private fun renderState(state: SplashViewState) = with(viewBinding) {
        with(state) {
            progressView.setVisible(visible = isLoading)
        }
    }

    private fun handleCommand(command: SplashViewCommand) = when (command) {
        is SplashViewCommand.ShowError -> with(command) {
            errorPlugin.showError(uiError, onActionClick)
        }
        is SplashViewCommand.ShowDialog -> with(command) {
            dialogPlugin.showItems(data = uiItems, clickAction = clickAction)
        }
    }

    /**
     * Throws IllegalStateException if the fragment is not attached, and ClassCastException if the
     * hosting activity is not an AppHostActivity.
     */
    private fun requireHostActivity() = requireActivity() as AppHostActivity

    companion object {

        fun newInstance(): Fragment = SplashFragment()
    }
}
