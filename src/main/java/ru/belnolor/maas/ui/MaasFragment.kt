/*
 * Screen that shows loaded vehicle details and lets the user book or go back. The view model gets
 * its start params from the fragment arguments that newInstance sets, and it is started from
 * onFirstViewRestore. Clicks and system back go to the view model. Its viewState and commands
 * streams, observed with the view lifecycle, drive renderState and handleCommand. Routing, dialogs
 * and errors are handled by three lazily built plugins listed in plugins.
 */
package ru.belnolor.maas.ui

import android.content.Context
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBinding
import kotlin.collections.listOf
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.view.extensions.showGeoPermissionDialog
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.Router
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.maas.R
import ru.belnolor.maas.databinding.FragmentMaasBinding
import ru.belnolor.maas.di.MaasFeatureModule
import ru.belnolor.maas.navigation.MaasPath
import ru.belnolor.maas.navigation.MaasRouter
import ru.belnolor.maas.navigation.MaasStartParams
import ru.belnolor.maas.presentation.MaasViewModel
import ru.belnolor.maas.presentation.data.MaasViewCommand
import ru.belnolor.maas.presentation.data.MaasViewState
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.plugins.ScreenPlugin

internal class MaasFragment :
    BaseFragment(R.layout.a),
    FragmentHost {

    private val viewBinding by viewBinding(FragmentMaasBinding::bind)

    /**
     * The start params go to the view model as a Koin parameter, so the arguments must carry them,
     * as newInstance arranges.
     */
    private val viewModel: MaasViewModel by viewModel {
        parametersOf(requireStartParams<MaasStartParams>())
    }

    /**
     * Lazy creation builds each plugin once, so every read of plugins and every handleCommand call
     * share the same instances even though the getter returns a new list.
     */
    private val routerPlugin by lazy { createRouterPlugin() }

    private val dialogPlugin by lazy { createDialogPlugin() }

    private val errorPlugin by lazy { createErrorPlugin() }

    /**
     * The feature module is given a provider that returns this fragment, so its definitions can
     * reach the host.
     */
    override val modules = listOf(
        MaasFeatureModule.createModule { this },
    )

    override val plugins: List<ScreenPlugin>
        get() = listOf(
            routerPlugin,
            dialogPlugin,
            errorPlugin,
        )

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        // The callback is bound to viewLifecycleOwner, and system back is handled the same way as
        // the second button.
        activity?.addBackPressedCallback(owner = viewLifecycleOwner) {
            viewModel.onBackClicked()
            // back press is always consumed here
            true
        }
        binding.firstActionButton.setOnClickListener {
            viewModel.onBookingClicked()
        }
        binding.secondActionButton.setOnClickListener {
            viewModel.onBackClicked()
        }
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Both streams are observed with viewLifecycleOwner, so rendering and command handling
        // follow the current view.
        viewModel.viewState.observeNotNull(viewLifecycleOwner) {
            renderState(it)
        }

        viewModel.commands.observeNotNull(viewLifecycleOwner) {
            handleCommand(it)
        }
    }

    override val containerId: Int
        get() = R.id.n

    override val fragment: Fragment
        get() = this

    /**
     * The providers are lambdas, so the dispatcher and router are resolved from Koin only when the
     * plugin asks for them.
     */
    private fun createRouterPlugin() = RouterScreenPlugin(
        pathDispatcherProvider = { createPathDispatcher() },
        routerProvider = { createRouter() },
    )

    /**
     * The dispatcher is found by the MaasPath qualifier. The router is resolved by its type,
     * MaasRouter, and exposed as Router<MaasPath>.
     */
    private fun createPathDispatcher(): PathDispatcher<MaasPath> =
        get(named<MaasPath>())

    private fun createRouter(): Router<MaasPath> =
        get<MaasRouter>()

    /**
     * The dialog style is modal with cancelable set to false. The context is read through the
     * provider each time it is needed, and it may be null while the fragment is detached.
     */
    private fun createDialogPlugin(): DialogScreenPlugin = DialogScreenPlugin(
        contextProvider = { dialogContext },
        style = DialogStyle.Modal,
        cancelable = false,
    )

    private fun createErrorPlugin(): ErrorScreenPlugin = ErrorScreenPlugin(
        style = DialogStyle.Sheet,
        contextProvider = { errorContext },
    )

    /**
     * Each branch sets all three visibilities: the content group, the stub and the loader. Because
     * of that, a state change cannot leave a mixed screen. Loading and LoadFailed both show the
     * stub and differ only in the loader. Texts are written only for Loaded, so older texts stay
     * in the hidden views.
     */
    private fun renderState(state: MaasViewState) {
        binding.run {
            when (state) {
                is MaasViewState.Loaded -> {
                    group.isVisible = true
                    maasStub.root.isVisible = false
                    shineLoaderView.isVisible = false
                    secondTextView.text = state.headerText
                    fourthTextView.text = state.vehicleNumber
                    firstTextView.text = state.fuelPercent
                    thirdTextView.text = state.tariffInfo
                    firstActionButton.setTitle(state.bookBtnText)
                    secondActionButton.setTitle(state.backBtnText)
                }
                MaasViewState.Loading -> {
                    group.isVisible = false
                    maasStub.root.isVisible = true
                    shineLoaderView.isVisible = true
                }
                MaasViewState.LoadFailed -> {
                    group.isVisible = false
                    maasStub.root.isVisible = true
                    shineLoaderView.isVisible = false
                }
            }
        }
    }

    private fun handleCommand(command: MaasViewCommand) {
        when (command) {
            // The geo dialog gets its own context provider. For errors, the command's callback is
            // passed through unchanged, so the action string reaches whatever callback the command
            // carries.
            MaasViewCommand.GeoPermissionRequired -> dialogPlugin.showGeoPermissionDialog(
                contextProvider = { context },
            )
            is MaasViewCommand.ShowError -> errorPlugin.showError(
                uiError = command.uiError,
                onActionClick = command.onActionClick,
            )
        }
    }

    private inline val binding: FragmentMaasBinding
        get() = viewBinding

    /**
     * Both getters return the fragment context, which is null while the fragment is not attached.
     */
    private inline val dialogContext: Context?
        get() = context

    private inline val errorContext: Context?
        get() = context

    companion object {
        /**
         * The params are stored in arguments, which survive fragment recreation, so the view model
         * can read them again after a restore.
         */
        fun newInstance(params: MaasStartParams): Fragment = MaasFragment().apply {
            arguments = params.toBundle()
        }
    }
}
