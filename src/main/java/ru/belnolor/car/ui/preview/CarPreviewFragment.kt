/*
 * A bottom-sheet card over the map. Its view model receives the start params from the fragment's
 * arguments and is started on the first view restore. It fills one adapter with content items
 * followed by action items. State and commands are collected again on every view restore and bound
 * to the view's lifecycle. Errors are shown through the error plugin and navigation runs through
 * the router plugin. Peek height changes and hiding are passed back to the view model.
 */
package ru.belnolor.car.ui.preview

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.car.R
import ru.belnolor.car.databinding.FragmentCarPreviewBinding
import ru.belnolor.car.di.preview.CarPreviewFeatureModule
import ru.belnolor.car.navigation.preview.CarPreviewPath
import ru.belnolor.car.navigation.preview.CarPreviewRouter
import ru.belnolor.car.navigation.preview.CarPreviewStartParams
import ru.belnolor.car.presentation.preview.CarPreviewViewCommand
import ru.belnolor.car.presentation.preview.CarPreviewViewModel
import ru.belnolor.car.ui.preview.adapter.CarPreviewDataAdapter
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.toArguments
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.subscribe
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Short card of a car chosen on the map: the header, the parameters and the actions of the car,
 * shown in a bottom sheet over the map.
 */
internal class CarPreviewFragment : SingleSheetFragment(R.layout.fragment_car_preview) {

    /**
     * The feature module receives lambdas for the container id and for this fragment rather than
     * the values themselves, so both are read only when the module calls them.
     */
    override val modules = listOf(
        CarPreviewFeatureModule.createModule(
            containerId = { ru.belnolor.components.R.id.single_sheet_container },
            fragment = { this },
        )
    )

    /**
     * The params come from the arguments that createFragment writes, so this fragment has to be
     * created through createFragment.
     */
    private val viewModel: CarPreviewViewModel by lifecycleViewModel {
        parametersOf(requireStartParams<CarPreviewStartParams>())
    }

    private val router: CarPreviewRouter by inject()

    /**
     * The binding is created again on every read instead of being cached, so it always wraps the
     * current content view.
     */
    private val viewBinding: FragmentCarPreviewBinding
        get() = FragmentCarPreviewBinding.bind(getContentView())

    private val errorPlugin by lazy {
        ErrorScreenPlugin(style = DialogStyle.Sheet, contextProvider = { context })
    }

    /**
     * The dispatcher is resolved under CarPreviewPath's type qualifier. Both the dispatcher and
     * the router are passed as lambdas, so neither is resolved until the plugin asks for it.
     */
    private val routerPlugin by lazy {
        RouterScreenPlugin(
            { get<PathDispatcher<CarPreviewPath>>(TypeQualifier(CarPreviewPath::class)) },
            { router }
        )
    }

    /**
     * Only clicks on ClickData items reach the view model; clicks on any other item are dropped.
     */
    private val dataAdapter by lazy {
        CarPreviewDataAdapter { data -> (data as? ClickData)?.let(viewModel::onClick) }
    }

    override fun createExtraBehaviors(): List<ScreenPlugin> = listOf(errorPlugin, routerPlugin)

    override fun initUi() {
        viewBinding.sheetRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.sheetRecyclerView.adapter = dataAdapter
    }

    /**
     * Called only on the first restore, so a recreated view does not call onInit on the view model
     * again.
     */
    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Content comes before actions, and filterIsInstance keeps only UiData. For example,
        // content [a, b] and actions [c] give the adapter [a, b, c].
        viewModel.viewStateLiveData.subscribe(viewLifecycleOwner) { state ->
            dataAdapter.updateItems((state.content + state.actions).filterIsInstance<UiData>())
        }
        viewModel.commandFlow.onEach(::handleCommand).launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * No extra top height is reserved, so only the sheet's peek height pads the map.
     */
    override fun onPeekHeightChanged(peekHeight: Int) {
        viewModel.updateMapPadding(sheetPeekHeight = peekHeight, extraTopHeight = 0)
    }

    override fun onHidden() {
        // The map controls and the focused car go back to the map state before the card leaves.
        viewModel.onResetClick()
        super.onHidden()
    }

    private fun handleCommand(command: CarPreviewViewCommand) {
        when (command) {
            is CarPreviewViewCommand.ShowError -> errorPlugin.showError(
                uiError = command.uiError,
                onActionClick = command.onActionClick,
                dismissAction = { viewModel.closeOnError() },
            )
        }
    }

    companion object {

        /**
         * The params go into the arguments here, which is where requireStartParams reads them when
         * the view model is created.
         */
        fun createFragment(params: CarPreviewStartParams): Fragment {
            return CarPreviewFragment().apply { arguments = params.toArguments() }
        }
    }
}
