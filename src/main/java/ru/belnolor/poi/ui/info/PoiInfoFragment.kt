/*
 * Shows point-of-interest details in a bottom sheet that wraps its content: a toolbar header, a
 * scrolling list of content blocks and a row of action buttons. The view model is built from start
 * params that newInstance stores in the fragment arguments. initUi sets up the listeners and the
 * list, and onViewRestore subscribes to view state and one-off commands. Block clicks, action
 * clicks, back press and close all go to the view model, which replies with Hide or ShowError
 * commands. The router and error plugins are attached as extra screen behaviors.
 */
package ru.belnolor.poi.ui.info

import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import org.koin.android.ext.android.get
import org.koin.core.module.Module
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.recycler.ContentElevationDecorator
import ru.belnolor.components.recycler.PreCacheVerticalLinearLayoutManager
import ru.belnolor.components.sheets.single_sheet.SheetLockState
import ru.belnolor.components.sheets.single_sheet.SheetLockStrategy
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.components.view.extensions.bindToolbar
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.poi.R
import ru.belnolor.poi.databinding.FragmentPoiInfoBinding
import ru.belnolor.poi.di.info.PoiInfoFeatureModule
import ru.belnolor.poi.navigation.info.PoiInfoPath
import ru.belnolor.poi.navigation.info.PoiInfoRouter
import ru.belnolor.poi.navigation.info.PoiInfoStartParams
import ru.belnolor.poi.presentation.info.PoiInfoViewCommand
import ru.belnolor.poi.presentation.info.PoiInfoViewModel
import ru.belnolor.poi.ui.info.adapter.PoiInfoAdapter
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.extensions.setGone
import ru.belnolor.util.android.plugins.ScreenPlugin

class PoiInfoFragment : SingleSheetFragment(
    R.layout.fragment_poi_info,
    heightMode = SingleSheetFragment.HeightMode.Wrap,
), FragmentHost {

    /**
     * Binds to the poi_info_root view inside the layout, not to the fragment's root view.
     */
    private val viewBinding: FragmentPoiInfoBinding by viewBinding(FragmentPoiInfoBinding::bind, R.id.poi_info_root)

    /**
     * Reads PoiInfoStartParams from the arguments, so it depends on the fragment having been
     * created through newInstance.
     */
    private val viewModel: PoiInfoViewModel by viewModel { parametersOf(requireStartParams<PoiInfoStartParams>()) }

    private val router: PoiInfoRouter by inject()

    private val errorPlugin: ErrorScreenPlugin
            by lazy { ErrorScreenPlugin(style = DialogStyle.Sheet, contextProvider = { context }) }

    private val routerPlugin: RouterScreenPlugin<PoiInfoPath>
            by lazy {
                // The dispatcher is looked up through a provider keyed by the PoiInfoPath type, so
                // resolution waits until the plugin first asks for it.
                RouterScreenPlugin(pathDispatcherProvider = {
                    get<PathDispatcher<PoiInfoPath>>(TypeQualifier(PoiInfoPath::class))
                }) { router }
            }

    private val dataAdapter: PoiInfoAdapter by lazy {
        // Content blocks and the action buttons set up in initUi both report clicks to the same
        // onBlockClicked.
        PoiInfoAdapter(viewModel::onBlockClicked)
    }

    private val elevationDecorator: ContentElevationDecorator by lazy {
        // The lambda is read when the decorator needs it, so it picks up the current
        // extraBottomContainer rather than one captured at creation.
        ContentElevationDecorator(elevation = resources.getDimension(R.dimen.poi_info_content_elevation)) { extraBottomContainer }
    }

    override val containerId: Int
        get() = R.id.poi_info_container

    override val fragment: Fragment
        get() = this

    override fun createExtraBehaviors(): List<ScreenPlugin> = listOf(errorPlugin, routerPlugin)

    override val modules: List<Module> = listOf(PoiInfoFeatureModule { this })

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun initUi() {
        with(viewBinding) {
            super.initUi()
            // Starts locked; each view state later sets the lock from state.sheetLocked.
            applyLockState(SheetLockState(isLocked = true, strategy = SheetLockStrategy.LockSheet))

            // Back press does not close the sheet directly: the view model decides and sends a
            // Hide command.
            activity?.addBackPressedCallback(viewLifecycleOwner) {
                viewModel.onHideRequested()
            }

            toolbar.setOnActionCloseClickListener { viewModel.onHideRequested() }
            sheet.adapter = dataAdapter
            sheet.layoutManager = PreCacheVerticalLinearLayoutManager(context = sheet.context)

            sheet.addItemDecoration(elevationDecorator)

            sheet.scrollToPosition(0)

            actionsView.setOnActionClickListener(viewModel::onBlockClicked)
        }
    }

    override fun onViewRestore() {
        super.onViewRestore()

        viewModel.viewState.observeNotNull(viewLifecycleOwner) { state ->
            with(viewBinding) {
                applyLockState(SheetLockState(isLocked = state.sheetLocked, strategy = SheetLockStrategy.LockSheet))
                toolbar.bindToolbar(state.header)
                // Posting defers the item swap to the sheet's message queue, after the current
                // layout pass. Header, buttons, lock and visibility are applied at once.
                sheet.post { dataAdapter.setItems(state.contentUiItems) }
                actionsView.submitItems(state.buttonsUiItems)
                // Toggles the whole fragment view, not just the list.
                this@PoiInfoFragment.view?.setGone(!state.visible)
            }
        }

        viewModel.viewCommand.observeNotNull(viewLifecycleOwner) { command ->
            when (command) {
                is PoiInfoViewCommand.ShowError -> {
                    errorPlugin.showError(
                        command.uiError, command.onActionClick
                    )
                }

                is PoiInfoViewCommand.Hide -> {
                    // Once hiding completes, onHidden tells the view model through onSheetHidden.
                    hide()
                }
            }
        }
    }

    override fun onHidden() {
        super.onHidden()
        viewModel.onSheetHidden()
    }

    override fun onDestroyView() {
        // The lazy decorator outlives any one view and is added again in each initUi. Removing it
        // here keeps each add paired with a remove.
        viewBinding.sheet.removeItemDecoration(elevationDecorator)
        super.onDestroyView()
    }

    companion object {

        fun newInstance(params: PoiInfoStartParams): Fragment {
            val fragment: Fragment = PoiInfoFragment()
            // The params travel as a bundle so requireStartParams can read them back for the view
            // model.
            fragment.arguments = params.toBundle()
            return fragment
        }
    }
}
