/*
 * Shows a rent invoice as a full-height bottom sheet. Its list items are drawn by adapter
 * delegates wired to the view model, and it reacts to view model commands by showing a dialog,
 * sharing text or rendering a route map preview. Feature dependencies come from a Koin module
 * built from the start params, and the router plugin pulls its dispatcher and router from the same
 * Koin scope. Before each view restore, a reusable map preview stub view is attached to the bottom
 * container. The route preview generator later draws into that same stub and passes its results
 * back to the view model.
 */
package ru.belnolor.rent.invoice.ui

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.plugins.ShareScreenPlugin
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.Router
import ru.belnolor.core.navigation.createArguments
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.design_system.components.map_preview.MapPreviewImageParameters
import ru.belnolor.design_system.components.map_preview.delegate.MapPreviewViewDelegate
import ru.belnolor.design_system.components.promo_banner.delegate.PromoBannerDelegate
import ru.belnolor.design_system.components.promo_card_group.delegate.PromoCardGroupViewDelegate
import ru.belnolor.design_system.components.route_info.delegate.RouteInfoViewDelegate
import ru.belnolor.feedback_rate.ui.widget.FeedbackRateViewDelegate
import ru.belnolor.rent.invoice.R
import ru.belnolor.rent.invoice.di.RentInvoiceFeatureModule
import ru.belnolor.rent.invoice.navigation.RentInvoicePath
import ru.belnolor.rent.invoice.navigation.RentInvoiceRouter
import ru.belnolor.rent.invoice.presentation.RentInvoiceViewCommand
import ru.belnolor.rent.invoice.presentation.RentInvoiceViewModel
import ru.belnolor.rent.invoice.ui.view.RentInvoiceStubViewDelegate
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceStartParams
import ru.belnolor.ride_route_ui.data.interactor.RoutePreviewGenerator
import ru.belnolor.ride_route_ui.ui.view.MapPreviewStubView
import ru.belnolor.util.android.extensions.getDimenFloat
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.extensions.prepareContainer
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.coroutine.ignoreError

internal class RentInvoiceFragment :
    DeliSheetFragment(SingleSheetFragment.HeightMode.Full, R.color.invoice_sheet_background) {
    override val viewModel: RentInvoiceViewModel by lifecycleViewModel()

    /**
     * One stub instance per fragment, reused across view recreations; onBeforeViewRestore detaches
     * it from any earlier parent before adding it again.
     */
    private val mapPreviewStub by lazy { createMapPreviewStub() }
    /**
     * Resolved from Koin on first access, which in this class only happens when a
     * GenerateRoutePreview command is handled.
     */
    private val routePreviewGenerator: RoutePreviewGenerator by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    /**
     * The context is passed as a function reference, so the plugin reads the fragment's current
     * context at call time, and that context is null while the fragment is detached.
     */
    private fun createDialogPlugin() = DialogScreenPlugin(
        ::fragmentContext,
        DialogStyle.Titled
    )
    private val dialogPlugin by lazy { createDialogPlugin() }

    private fun fragmentContext() = context

    /**
     * Called by the map preview delegate with the parameters it reports; they are handed straight
     * to the view model.
     */
    private fun onMapPreviewParameters(parameters: MapPreviewImageParameters) {
        viewModel.updateMapPreviewParameters(parameters)
    }

    /**
     * The list is rebuilt on every read, so requireStartParams runs each time. The fragment and
     * bottom container id are passed as function references and are read only when the module asks
     * for them.
     */
    override val modules: List<Module>
        get() = listOf(
            RentInvoiceFeatureModule.createModule(
                startParams = requireStartParams(),
                parent = ::asFragment,
                containerId = ::getContainerId
            )
        )

    /**
     * The feedback, promo card group, map preview and promo banner clicks all go to the single
     * viewModel.onItemClick handler; route info and the stub delegate get no callbacks.
     */
    override fun getDefaultModules(): List<AdapterDelegate> = listOf(
        FeedbackRateViewDelegate(viewModel::onItemClick),
        PromoCardGroupViewDelegate(viewModel::onItemClick),
        RouteInfoViewDelegate(),
        MapPreviewViewDelegate(
            clickAction = viewModel::onItemClick,
            onReadyForMapGenerationAction = ::onMapPreviewParameters,
        ),
        RentInvoiceStubViewDelegate(),
        PromoBannerDelegate(viewModel::onItemClick)
    )

    private fun asFragment() = this
    private fun getContainerId() = bottomContainer.id
    private fun getDialogScreenPlugin() = dialogPlugin

    /**
     * The three plugins are lazy properties, so repeated calls return the same instances.
     */
    override fun createExtraBehaviors(): List<ScreenPlugin> {
        return listOf(getShareScreenPlugin(), routerScreenPlugin, getDialogScreenPlugin())
    }

    private val routerScreenPlugin by lazy { createRouterPlugin() }

    private fun createRouterPlugin() = RouterScreenPlugin(::createPathDispatcher, ::createRouter)

    // The dispatcher is registered under the rent invoice path type
    @OptIn(KoinInternalApi::class)
    private fun createPathDispatcher(): PathDispatcher<RentInvoicePath> =
        getKoinScope().get<PathDispatcher<RentInvoicePath>>(TypeQualifier(RentInvoicePath::class))

    /**
     * Looked up by the concrete RentInvoiceRouter type and returned as Router<RentInvoicePath>.
     * Like the dispatcher, it is resolved only when the router plugin invokes this reference.
     */
    @OptIn(KoinInternalApi::class)
    private fun createRouter(): Router<RentInvoicePath> = getKoinScope().get<RentInvoiceRouter>()

    private val sharePlugin by lazy { createSharePlugin() }

    private fun createSharePlugin() = ShareScreenPlugin(::sharePluginContext)

    private fun getShareScreenPlugin(): ShareScreenPlugin = sharePlugin

    private fun sharePluginContext() = context

    private fun getMapPreviewStubView() = mapPreviewStub

    /**
     * Uses requireContext, so the first access must happen while the fragment is attached; here
     * that is onBeforeViewRestore or a route preview command.
     */
    private fun createMapPreviewStub(): MapPreviewStubView {
        return MapPreviewStubView(requireContext())
    }

    /**
     * The container is given its elevation and prepared before the stub goes in. The stub is
     * removed from its old parent first because Android's addView throws when the child already
     * has a parent, as happens when the view is recreated.
     */
    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        val bottomContainer = bottomContainer
        bottomContainer.elevation = bottomContainer.getDimenFloat(R.dimen.bottom_container_elevation)
        bottomContainer.prepareContainer()
        (getMapPreviewStubView().parent as? ViewGroup)?.removeView(getMapPreviewStubView())
        bottomContainer.addView(getMapPreviewStubView())
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Observed with the view lifecycle owner, so commands stop with the destroyed view and are
        // observed again for the new one. Null events are skipped.
        viewModel.getEvents().observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    /**
     * Routes each command kind to its plugin or to the preview generator.
     */
    private fun handleCommand(command: RentInvoiceViewCommand) {
        // The route preview is requested with the fragment class name as screen key, a one-element
        // list and the shared stub. Each result goes to onRoutePreviewResult, errors pass through
        // ignoreError, and the flow is collected in the fragment's lifecycleScope.
        when (command) {
            is RentInvoiceViewCommand.ShowDialog -> getDialogScreenPlugin().showTitledDialog(
                data = command.uiData,
                dismissAction = { command.onDismiss() },
                cancelable = command.cancelable,
                clickAction = command.onClick
            )

            is RentInvoiceViewCommand.GenerateRoutePreview -> routePreviewGenerator
                .generate(
                    screenKey = RentInvoiceFragment::class.java.name,
                    data = listOf(command.routePreview),
                    stubView = getMapPreviewStubView(),
                    lifecycle = viewLifecycleOwner.lifecycle,
                ).onEach(viewModel::onRoutePreviewResult)
                .ignoreError()
                .launchIn(lifecycleScope)

            is RentInvoiceViewCommand.ShowShare -> getShareScreenPlugin().share(command.text)
        }
    }

    /**
     * The view model is told to finish before the base class handles hiding.
     */
    override fun onHidden() {
        viewModel.onFinishRequested()
        super.onHidden()
    }

    companion object {
        /**
         * Stores the params in the arguments, where requireStartParams reads them when the Koin
         * module is built.
         */
        fun newInstance(params: RentInvoiceStartParams): Fragment {
            return RentInvoiceFragment().apply { arguments = createArguments(params) }
        }
    }
}
