/*
 * Hosts a point-of-interest details screen that shows only a progress indicator and error sheets.
 * Start params from the fragment arguments go to the view model. Its view state toggles the
 * progress view, and its commands open the error plugin. The router plugin is given the router and
 * this screen's path dispatcher.
 */
package ru.belnolor.poi.ui

import android.content.Context
import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.getParams
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.poi.R
import ru.belnolor.poi.databinding.FragmentPoiLoaderBinding
import ru.belnolor.poi.di.info.PoiDetailsFeatureModule
import ru.belnolor.poi.navigation.PoiDetailsPath
import ru.belnolor.poi.navigation.PoiDetailsRouter
import ru.belnolor.poi.navigation.PoiDetailsStartParams
import ru.belnolor.poi.presentation.PoiDetailsViewCommand
import ru.belnolor.poi.presentation.PoiDetailsViewModel
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin

internal class PoiDetailsFragment : BaseFragment(R.layout.a) {

    private val viewBinding by viewBinding<PoiDetailsFragment, FragmentPoiLoaderBinding>(FragmentPoiLoaderBinding::bind)
    /**
     * Koin passes the view model the start params read back from the fragment arguments, so the
     * fragment must carry the arguments that newInstance sets.
     */
    private val viewModel by viewModel<PoiDetailsViewModel> { parametersOf(getParams<PoiDetailsStartParams>()) }
    private val router by inject<PoiDetailsRouter>()

    /**
     * The context lambda is read each time the plugin calls it, so it yields null while the
     * fragment is detached instead of keeping an old context.
     */
    private val errorPlugin by lazy { createErrorPlugin(context = { context }) }
    private val routerPlugin by lazy {
        RouterScreenPlugin(
            pathDispatcherProvider = { get<PathDispatcher<PoiDetailsPath>>(TypeQualifier(PoiDetailsPath::class)) },
            routerProvider = { router },
        )
    }

    /**
     * Building this list during construction forces both lazy plugins at once, so it must stay
     * below their declarations or it would read delegates that are not yet set.
     */
    override val plugins: List<ScreenPlugin> = listOf(
        errorPlugin,
        routerPlugin,
    )
    override val modules: List<Module> = listOf(
        PoiDetailsFeatureModule.createModule { this },
    )

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        // Loading starts here rather than in onViewRestore, so later view restores only reattach
        // observers instead of initialising the view model again.
        viewModel.onInit()
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Observers are bound to viewLifecycleOwner, so each new view gets its own and those of a
        // destroyed view stop receiving updates.
        viewModel.viewStateLiveData.observeNotNull(viewLifecycleOwner) { viewState ->
            viewBinding.progressView.setVisible(viewState.isDataLoading)
        }
        viewModel.viewCommands.observeNotNull(viewLifecycleOwner) { viewCommand ->
            when (viewCommand) {
                is PoiDetailsViewCommand.ShowError -> errorPlugin.showError(
                    uiError = viewCommand.uiError,
                    onActionClick = viewCommand.onActionClick,
                )
            }
        }
    }

    companion object {

        fun newInstance(params: PoiDetailsStartParams): Fragment {
            return PoiDetailsFragment().apply {
                // The params are kept as the argument bundle so they survive fragment recreation
                // and can be read back for the view model.
                arguments = params.toBundle()
            }
        }

        private fun createErrorPlugin(context: () -> Context?) = ErrorScreenPlugin(
            style = DialogStyle.Sheet,
            contextProvider = context,
        )
    }
}
