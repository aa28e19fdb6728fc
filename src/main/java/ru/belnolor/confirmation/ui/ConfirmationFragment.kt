/*
 * Shows a confirmation bottom sheet whose toolbar, item list, accept button, loader and lock state
 * are all redrawn from ConfirmationViewModel state. The view model's one-off commands open error
 * sheets, titled dialogs or permission requests through screen plugins. Views are wired in
 * onBeforeViewRestore, and state is observed only afterwards in onViewRestore, so bindState can
 * rely on the adapter, action view and bottom container already being in place. Back, close,
 * accept, item clicks and permission results are all forwarded to the view model rather than
 * handled here, and the view model's work starts only once the sheet reports ready.
 */
package ru.belnolor.confirmation.ui

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.recycler.TopContentDividerDecorator
import ru.belnolor.components.sheets.single_sheet.SheetElevateExtraBottomScrollListener
import ru.belnolor.components.sheets.single_sheet.SheetLockState
import ru.belnolor.components.sheets.single_sheet.SheetLockStrategy
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.components.view.extensions.bindToolbar
import ru.belnolor.confirmation.R
import ru.belnolor.confirmation.databinding.FragmentConfirmationBinding
import ru.belnolor.confirmation.di.ConfirmationFeatureModule
import ru.belnolor.confirmation.navigation.ConfirmationPath
import ru.belnolor.confirmation.navigation.ConfirmationRouter
import ru.belnolor.confirmation.navigation.params.ConfirmationStartParams
import ru.belnolor.confirmation.presentation.ConfirmationViewCommand
import ru.belnolor.confirmation.presentation.ConfirmationViewModel
import ru.belnolor.confirmation.presentation.ConfirmationViewState
import ru.belnolor.confirmation.ui.view.ConfirmationActionView
import ru.belnolor.confirmation.ui.view.ConfirmationLoaderViewDelegate
import ru.belnolor.confirmation.ui.view.PaymentMethodStubViewDelegate
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.Router
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.android.extensions.getDimenFloat
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.disableItemAnimations
import ru.belnolor.util.android.extensions.doOnHeightMeasured
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.extensions.setInsetsListener
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.PermissionsScreenPlugin
import ru.belnolor.util.android.plugins.SinglePermissionResult
import ru.belnolor.util.android.plugins.ScreenPlugin

/**
 * The sheet wraps its content height, and the class is abstract, so only concrete subclasses are
 * instantiated.
 */
internal abstract class ConfirmationFragment :
    SingleSheetFragment(
        layoutId = R.layout.fragment_confirmation,
        heightMode = SingleSheetFragment.HeightMode.Wrap,
        statusBarIconsStrategy = SingleSheetFragment.StatusBarIconsStrategy.WhiteIfWasWhite,
    ) {

    /**
     * The binding is made from the view with id confirmation_root, not from the fragment's root
     * view.
     */
    private val viewBinding by viewBinding(FragmentConfirmationBinding::bind, R.id.confirmation_root)
    /**
     * The start params are read from the fragment when the view model is first accessed and are
     * passed to its Koin definition as a parameter.
     */
    private val viewModel by viewModel<ConfirmationViewModel>(parameters = {
        parametersOf(requireStartParams<ConfirmationStartParams>())
    })
    private val router by inject<ConfirmationRouter>()

    /**
     * These are lazy, and the adapter and action view reach requireContext, so they must first be
     * touched only after the fragment is attached.
     */
    private val modulesAdapter by lazy { createModulesAdapter() }
    private val scrollListener by lazy { createScrollListener() }
    private val actionView by lazy { createActionView() }

    /**
     * The plugins are first built when the base class calls createExtraBehaviors.
     */
    private val contentInsetPlugin by lazy { createContentInsetPlugin() }
    private val errorPlugin by lazy { createErrorPlugin() }
    private val dialogPlugin by lazy { createDialogPlugin() }
    private val routerPlugin by lazy { createRouterPlugin() }
    private val permissionsPlugin by lazy { createPermissionsPlugin() }
    /**
     * The Koin module is built once per fragment instance. It receives the fragment and the
     * container id as lambdas, so they are read when its definitions run, not at construction.
     */
    private val confirmationModules = listOf(
        ConfirmationFeatureModule.createModule(
            { asFragment },
            { containerId },
        )
    )

    override val modules: List<Module> get() = confirmationModules
    /**
     * Read from extraBottomContainer on each access, so it stays valid across view recreation.
     */
    private val containerId: Int
        get() = extraBottomContainer.id

    /**
     * The list holds five plugins, and this call creates each of them on first access.
     */
    override fun createExtraBehaviors(): List<ScreenPlugin> = listOf(
        errorPlugin,
        dialogPlugin,
        routerPlugin,
        permissionsPlugin,
        contentInsetPlugin,
    )

    private val asFragment: Fragment
        get() = this

    /**
     * These return null while the fragment is detached, because context does.
     */
    private val dialogContext: Context?
        get() = context
    private val errorContext: Context?
        get() = context

    /**
     * The plugin gets the fragment through a lambda, and each single permission result is routed
     * through onPermissionResult to the view model.
     */
    private fun createPermissionsPlugin(): PermissionsScreenPlugin {
        return PermissionsScreenPlugin({ this }, SinglePermissionResult(::onPermissionResult))
    }

    private fun onPermissionResult(data: PermissionData) {
        viewModel.onPermissionResult(data)
    }

    private fun createRouterPlugin(): RouterScreenPlugin<*> {
        // The dispatcher and router are passed as function references, so they are resolved only
        // when the plugin calls them.
        return RouterScreenPlugin(pathDispatcherProvider = ::createPathDispatcher, routerProvider = ::provideRouter)
    }

    private fun createPathDispatcher(): PathDispatcher<ConfirmationPath> {
        // The lookup uses a TypeQualifier on ConfirmationPath, so it matches only a definition
        // registered under that qualifier.
        return get<PathDispatcher<ConfirmationPath>>(TypeQualifier(ConfirmationPath::class))
    }

    private fun provideRouter(): Router<ConfirmationPath> {
        return router
    }

    private val contentContainer: ViewGroup
        get() = extraBottomContainer

    override fun onViewRestore() {
        super.onViewRestore()

        // Both observers are bound to viewLifecycleOwner, so they are dropped with the view and
        // re-registered on each view restore.
        viewModel.stateLiveData.observeNotNull(viewLifecycleOwner, ::bindState)

        viewModel.commandEvent.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        // The callback is tied to the view lifecycle, and no callback is added if the fragment has
        // no activity.
        activity?.addBackPressedCallback(viewLifecycleOwner) { handleBackPressed() }

        extraBottomContainer.apply {
            elevation = getDimenFloat(R.dimen.confirmation_bottom_elevation)
            // Only the bottom padding follows the bottom inset, which keeps the action view above
            // the system bars while the other paddings stay as they were.
            setInsetsListener { insets -> setPadding(paddingLeft, paddingTop, paddingRight, insets.bottom) }
        }

        viewBinding.toolbarView.apply {
            setOnActionCloseClickListener { onCloseClicked() }
        }

        // Once the container has a measured height, that height is reported to the view model.
        extraBottomContainer.doOnHeightMeasured(viewModel::updateHeight)
        extraBottomContainer.apply {
            // The container is cleared first so that it holds only the action view.
            removeAllViews()
            addView(actionView)
            actionView.setOnClickListener { onActionClicked() }
        }

        viewBinding.sheetRecyclerView.apply {
            adapter = modulesAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(TopContentDividerDecorator(requireContext()))
            // Item animations are turned off, so updateItems redraws items without animating them.
            disableItemAnimations()
        }
    }

    override fun onSheetReady() {
        super.onSheetReady()
        // Starting the view model here, rather than on view creation, waits until the sheet is
        // ready.
        viewModel.onInit()
    }

    override fun onStart() {
        super.onStart()
        // The listener is added in onStart and removed in onStop, so it acts only while the
        // fragment is started and is never registered twice.
        viewBinding.sheetRecyclerView.addOnScrollListener(scrollListener)
    }

    override fun onStop() {
        super.onStop()
        viewBinding.sheetRecyclerView.removeOnScrollListener(scrollListener)
    }

    // The back press is always consumed and handed to the view model
    private fun handleBackPressed(): Boolean {
        viewModel.onBackPressed()
        return true
    }

    private fun onCloseClicked() {
        // The close button has the same effect as the system back press.
        viewModel.onBackPressed()
    }

    /**
     * The accept button starts the screen's action chain (booking, prolonging), which the view
     * model runs from reloadData.
     */
    private fun onActionClicked() {
        viewModel.reloadData()
    }

    /**
     * The listener raises the bottom container's elevation by this dimension, and it gets the
     * container through a lambda on each use.
     */
    private fun createScrollListener() = SheetElevateExtraBottomScrollListener(
        elevation = dimenPx(R.dimen.confirmation_extra_bottom_elevation).toFloat()
    ) { contentContainer }

    private fun createActionView() = ConfirmationActionView(requireContext())

    private fun createContentInsetPlugin(): ContentInsetScreenPlugin {
        return ContentInsetScreenPlugin()
    }

    private fun createModulesAdapter(): ModulesAdapter {
        // The adapter renders loader and payment-method stub items, and every item click goes to
        // the view model.
        return ModulesAdapter(
            listOf(
                ConfirmationLoaderViewDelegate(),
                PaymentMethodStubViewDelegate(),
            ),
            viewModel::onItemClick,
        )
    }

    private fun createDialogPlugin(): DialogScreenPlugin {
        return DialogScreenPlugin(
            contextProvider = { dialogContext },
            style = DialogStyle.Titled,
        )
    }

    /**
     * Retry and the other answers come back through the error command's own handler.
     */
    private fun createErrorPlugin(): ErrorScreenPlugin {
        return ErrorScreenPlugin(
            style = DialogStyle.Sheet,
            contextProvider = { errorContext },
        )
    }

    /**
     * Redraws the whole screen from a single state, so a repeated state simply redraws the same
     * result.
     */
    private fun bindState(state: ConfirmationViewState) {
        viewBinding.toolbarView.apply {
            bindToolbar(state.toolbarUiData)
            // While the state is locked, the close action is disabled and the sheet is locked as
            // well.
            setActionCloseEnabled(!state.locked)
        }
        modulesAdapter.updateItems(state.uiItems)
        // When the accept button is hidden, the action view is bound with null.
        actionView.bind(state.acceptButton.action.takeIf { state.acceptButton.visible })
        applyLockState(SheetLockState(state.locked, SheetLockStrategy.LockSheet))
        viewBinding.loaderView.setVisible(state.hasLoader)
        // Bottom insets apply only when both flags hold. For example, hasLoader true with a
        // visible button enables them, while a hidden loader disables them whatever the button
        // shows.
        val isInsetsEnabled = state.hasLoader && state.acceptButton.visible
        contentInsetPlugin.attachContentView(viewBinding.sheetRecyclerView)
            .setInsetsEnabled(isTopInsetsEnabled = false, isBottomInsetsEnabled = isInsetsEnabled)
        extraBottomContainer.setVisible(state.acceptButton.visible)
        // When state.visible is false, the whole fragment view is hidden, but only if the view
        // exists.
        view?.setVisible(state.visible)
    }

    private fun handleCommand(command: ConfirmationViewCommand) {
        // Each command goes to exactly one plugin, and the callbacks it carries are handed over
        // with it.
        when (command) {
            is ConfirmationViewCommand.ShowError -> errorPlugin.showError(command.uiError, command.onActionClick)
            is ConfirmationViewCommand.ShowDialog -> dialogPlugin.showTitledDialog(command.data, command.clickAction)
            is ConfirmationViewCommand.RequestPermission -> permissionsPlugin.requestPermission(command.permission)
        }
    }
}
