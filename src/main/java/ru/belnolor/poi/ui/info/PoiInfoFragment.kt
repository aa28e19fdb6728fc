package ru.belnolor.poi.ui.info

import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.recycler.ContentElevationDecorator
import ru.belnolor.components.recycler.PreCacheVerticalLinearLayoutManager
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.components.view.extensions.toolbarSet
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.core.viewmodel.extensions.observeData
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
import ru.belnolor.util.android.extensions.dimension
import ru.belnolor.util.android.extensions.fragmentArg
import ru.belnolor.util.android.extensions.scrollToTop
import ru.belnolor.util.android.extensions.setGone
import ru.belnolor.util.android.plugins.ScreenPlugin

class PoiInfoFragment : SingleSheetFragment(
    R.layout.fragment_poi_info,
    heightMode = SingleSheetFragment.HeightMode.Wrap,
    showTopMargin = true,
), FragmentHost {

    private val viewBinding: FragmentPoiInfoBinding by viewBinding(FragmentPoiInfoBinding::bind, R.id.poi_info_root)

    private val viewModel: PoiInfoViewModel by viewModel { parametersOf(fragmentArg) }

    private val router: PoiInfoRouter by inject()

    private val errorPlugin: ErrorScreenPlugin
            by lazy { ErrorScreenPlugin(dialogStyle = DialogStyle.Sheet, dialogProvider = { context }) }

    private val routerPlugin: RouterScreenPlugin<PoiInfoPath>
            by lazy {
                // The dispatcher is looked up in the Koin scope with the PoiInfoPath type as
                // qualifier, so each path type resolves its own dispatcher.
                RouterScreenPlugin(dispatcherProvider = {
                    getKoinScope().get<PathDispatcher>(TypeQualifier(PoiInfoPath::class))
                }) { router }
            }

    private val dataAdapter: PoiInfoAdapter by lazy {
        PoiInfoAdapter(viewModel::onItemClicked)
    }

    private val elevationDecorator: ContentElevationDecorator by lazy {
        ContentElevationDecorator(elevation = this.dimension(R.dimen.poi_info_content_elevation)) { contentContainer() }
    }

    override val containerId: Int
        get() = R.id.poi_info_container

    override val fragment: Fragment
        get() = this

    /**
     * Built at construction, which forces both lazy plugins at once, so their providers must only
     * touch context or Koin when they are invoked, not when they are created.
     */
    override val screenPlugins: List<ScreenPlugin> = listOf(errorPlugin, routerPlugin)

    override val screenModules = listOf(PoiInfoFeatureModule.createModule { this })

    override fun initUi() {
        with(viewBinding) {
            super.initUi()
            // The sheet starts locked; the observed state later sets the real lock value.
            setSheetLocked(true)

            // Back presses are consumed here and passed to the view model, which decides whether
            // to hide; the callback is tied to the view lifecycle so it is dropped with the view.
            activity?.addBackPressedCallback(
                viewLifecycleOwner, handler = {
                    viewModel.onHideRequested()
                    true
                }
            )

            toolbar.setOnActionCloseClickListener { viewModel.onHideRequested() }
            sheet.adapter = dataAdapter
            sheet.layoutManager = PreCacheVerticalLinearLayoutManager(context = sheet.context)

            sheet.addItemDecoration(elevationDecorator)

            scrollToTop(sheet)

            actionsView.setOnActionClickListener(viewModel::onItemClicked)
        }
    }

    override fun initBindings() {
        super.initBindings()

        viewModel.viewState.observeData(viewLifecycleOwner) { state ->
            with(viewBinding) {
                setSheetLocked(state.sheetLocked)
                toolbar.toolbarSet(state.header)
                // Items are set on the next frame of the sheet view, so the list update runs after
                // the current layout pass rather than during it.
                sheetView().post { dataAdapter.setItems(state.contentUiItems) }
                actionsView.setButtons(state.buttonsUiItems)
                // The whole fragment view is hidden rather than the sheet being dismissed, so the
                // fragment stays attached while invisible.
                this@PoiInfoFragment.view?.setGone(!state.visible)
            }
        }

        viewModel.viewCommand.observeData(viewLifecycleOwner) { command ->
            when (command) {
                is PoiInfoViewCommand.ShowError -> {
                    errorPlugin.showError(
                        command.uiError, command.onActionClick
                    )
                }

                is PoiInfoViewCommand.Hide -> {
                    hideSheet()
                }
            }
        }
    }

    /**
     * The view model is told only after the base class finishes its own hide handling.
     */
    override fun onSheetHidden() {
        super.onSheetHidden()
        viewModel.onSheetHidden()
    }

    override fun onDestroyView() {
        // The decoration is added in initUi on every new view, so it must be removed before the
        // view goes; otherwise a recreated view's list would hold it twice.
        viewBinding.sheet.removeItemDecoration(elevationDecorator)
        super.onDestroyView()
    }

    companion object {

        /**
         * Start params travel as fragment arguments so they survive recreation and reach the view
         * model through fragmentArg.
         */
        fun newInstance(params: PoiInfoStartParams): Fragment {
            val fragment: Fragment = PoiInfoFragment()
            fragment.arguments = params.toBundle()
            return fragment
        }
    }
}
