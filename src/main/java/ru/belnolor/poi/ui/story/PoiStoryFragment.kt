/*
 * Hosts a story screen whose progress view follows PoiStoryViewModel state and whose error sheet
 * follows its event stream. The view model is built from start params read from the fragment's
 * arguments. BaseFragment receives the feature Koin module and the router and error plugins
 * through the overridden lists. onInit is called from onFirstViewRestore, while back handling and
 * both subscriptions are set up in onViewRestore against viewLifecycleOwner.
 */
package ru.belnolor.poi.ui.story

import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.module.Module
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.subscribe
import ru.belnolor.poi.R
import ru.belnolor.poi.databinding.FragmentPoiStoryBinding
import ru.belnolor.poi.di.story.PoiStoryFeatureModule
import ru.belnolor.poi.navigation.story.PoiStoryPath
import ru.belnolor.poi.navigation.story.PoiStoryRouter
import ru.belnolor.poi.navigation.story.PoiStoryStartParams
import ru.belnolor.poi.presentation.story.PoiStoryViewCommand
import ru.belnolor.poi.presentation.story.PoiStoryViewModel
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.plugins.ScreenPlugin

class PoiStoryFragment : BaseFragment(R.layout.b) {

    private val viewBinding by viewBinding(FragmentPoiStoryBinding::bind)
    /**
     * The view model is created on first access, and the start params reach its Koin definition
     * through parametersOf.
     */
    private val viewModel by lifecycleViewModel<PoiStoryViewModel> { parametersOf(requireStartParams<PoiStoryStartParams>()) }
    private val router: PoiStoryRouter by inject()

    /**
     * The dispatcher is looked up in Koin by the PoiStoryPath type qualifier only when the plugin
     * calls its provider.
     */
    private val routerPlugin by lazy {
        RouterScreenPlugin(
            pathDispatcherProvider = { get<PathDispatcher<PoiStoryPath>>(TypeQualifier(PoiStoryPath::class)) },
            routerProvider = { router },
        )
    }

    /**
     * Dismissing the sheet reports a close click to the view model. The context is read each time
     * it is needed and can be null while the fragment is detached.
     */
    private val errorScreenPlugin by lazy {
        ErrorScreenPlugin(
            onDismiss = { viewModel.onCloseClicked() },
            style = DialogStyle.Sheet,
            contextProvider = { context },
        )
    }

    override val modules: List<Module> = listOf(
        PoiStoryFeatureModule { this },
    )

    /**
     * Building this list reads both lazy properties, so both plugins are created with the
     * fragment, though their providers still resolve later.
     */
    override val plugins: List<ScreenPlugin> = listOf(
        routerPlugin,
        errorScreenPlugin,
    )

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Back is always handled here, so the view model decides what back does instead of the
        // default pop.
        activity?.addBackPressedCallback(viewLifecycleOwner) {
            viewModel.onBackPressed()
        }
        // The progress view is visible exactly when the state's loaderVisible is true.
        viewModel.state.subscribe(viewLifecycleOwner) { state ->
            viewBinding.progress.setVisible(state.loaderVisible)
        }
        viewModel.event.subscribe(viewLifecycleOwner) { command ->
            when (command) {
                is PoiStoryViewCommand.ShowError -> {
                    // The command's action callback is passed through unchanged, so the view model
                    // decides what the error action does.
                    errorScreenPlugin.showError(
                        uiError = command.uiError,
                        onActionClick = command.onActionClick,
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Arguments must hold the params because requireStartParams() reads them back when the view model
         * is created.
         */
        fun newInstance(params: PoiStoryStartParams): Fragment = PoiStoryFragment().apply {
            arguments = params.toBundle()
        }
    }
}
