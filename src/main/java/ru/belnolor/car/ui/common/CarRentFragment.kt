/*
 * Runs a bottom-sheet rent screen. The view model's view state, scroll state and one-shot commands
 * are observed in onViewRestore and drawn into a recycler list, a subclass-supplied actions view
 * in the bottom container, and a promo banner stacked above the sheet. The peek height starts at 1
 * and is recomputed in recalculatePeekHeight from the free-cars mode, the focused car and window
 * insets; each recomputation also pushes a map padding to the view model. Setup in
 * onBeforeViewRestore ends by waiting for the sheet parent's first layout, and only then is
 * refreshRent posted. onDestroyView detaches the views that are kept across view recreation.
 */
package ru.belnolor.car.ui.common

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.RawRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.doOnLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.car.R
import ru.belnolor.car.databinding.FragmentCarRentBinding
import ru.belnolor.car.di.rent.CarRentFeatureModule
import ru.belnolor.car.navigation.rent.CarRentPath
import ru.belnolor.car.navigation.rent.CarRentRouter
import ru.belnolor.car.presentation.common.CarRentScrollState
import ru.belnolor.car.presentation.common.CarRentViewCommand
import ru.belnolor.car.presentation.common.CarRentViewModel
import ru.belnolor.car.presentation.common.CarRentViewState
import ru.belnolor.car.ui.common.adapter.CarRentAdapter
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.interactor.CarFocusObserver
import ru.belnolor.cars.domain.interactor.FreeCarsModeObserver
import ru.belnolor.cars_partner_api.navigation.CarsPartnerRouter
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.recycler.ContentElevationDecorator
import ru.belnolor.components.recycler.PreCacheVerticalLinearLayoutManager
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.components.view.actions_group.ActionsView
import ru.belnolor.components.view.extensions.showGeoPermissionDialog
import ru.belnolor.components.view.listeners.HeadScrollListener
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.Router
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.deli_media_player.DeliMediaPlayerService
import ru.belnolor.promo_banner.domain.entity.BannerHeightData
import ru.belnolor.promo_banner.ui.promo_header_banner.interop.PromoHeaderBannerWidget
import ru.belnolor.promo_banner.ui.promo_header_banner.interop.PromoHeaderBannerWidgetFactory
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.disableItemAnimations
import ru.belnolor.util.android.extensions.setInsetsListener
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.extensions.isIn

/**
 * Subclasses supply inflateActionsView and viewModel. The sheet can't be hidden, ignores outside
 * taps and has a transparent scrim. FragmentHost uses its default methods, with containerId
 * pointing at extraBottomContainer, so hosted fragments share the container that holds the actions
 * view.
 */
abstract class CarRentFragment :
    SingleSheetFragment(
        R.layout.fragment_car_rent,
        isHideable = false,
        hideOnClickOutside = false,
        scrimRes = android.R.color.transparent,
    ),
    FragmentHost {
    private val binding by viewBinding(FragmentCarRentBinding::bind, R.id.car_rent_root)
    /**
     * The last banner height report, or null until the widget first reports; while null, both the
     * top area height and the non-sticky banner height count as 0.
     */
    private var bannerHeightData: BannerHeightData? = null

    private val freeCarsModeObserver: FreeCarsModeObserver by inject()
    private val carFocusObserver: CarFocusObserver by inject()
    private val promoHeaderBannerWidgetFactory: PromoHeaderBannerWidgetFactory by inject()

    /**
     * The dialog and error plugins read context through a lambda, so each use sees the fragment's
     * current context rather than one captured when the plugin was built.
     */
    private val sheetDialogPlugin by lazy {
        DialogScreenPlugin({ context }, DialogStyle.Sheet)
    }

    private val titledDialogPlugin by lazy {
        DialogScreenPlugin({ context }, DialogStyle.Titled)
    }

    private val errorScreenPlugin by lazy {
        ErrorScreenPlugin(style = DialogStyle.Sheet) { context }
    }

    /**
     * The router plugin gets factories, so the dispatcher and router are fetched from the Koin
     * scope only when the plugin asks for them.
     */
    private val routerScreenPlugin by lazy {
        RouterScreenPlugin({ createPathDispatcher() }, { createRouter() })
    }

    /**
     * Built once per fragment instance and kept across view recreation; its content-changed
     * callback leads to a fresh peek recalculation.
     */
    private val adapter by lazy {
        CarRentAdapter(::onAdapterClick, ::onContentChanged)
    }

    /**
     * Being lazy, inflateActionsView runs at most once per fragment instance, and the same view is
     * re-added to extraBottomContainer on every view setup.
     */
    private val actionsView by lazy { actionsViewOf() }

    /**
     * Used as the peek height when free-cars mode is NotAllowed or Off, and in the initial map
     * padding.
     */
    private val topOffset by lazy { resolveTopOffset() }

    /**
     * Used as the peek height when no car is selected and free-cars mode allows the list.
     */
    private val bottomOffset by lazy { resolveBottomOffset() }

    private val layoutManager by lazy { createLayoutManager() }

    private val headScrollListener by lazy { createHeadScrollListener() }

    private val elevationDecorator by lazy { createElevationDecorator() }

    private val recyclerView get() = binding.sheetRecyclerView

    private val peekParent: ViewGroup get() = extraBottomContainer

    /** The area above the sheet that holds the promo banner (added to the sheet's root on each view). */
    private var extraTopAlphaView: ViewGroup? = null

    /**
     * The returned view is passed straight to addView, so it must not already have a parent.
     */
    abstract fun inflateActionsView(): ActionsView

    abstract val viewModel: CarRentViewModel

    /**
     * Applies a full view state: list items, action buttons and loader visibility.
     */
    private fun renderState(viewState: CarRentViewState) {
        adapter.updateItems(viewState.uiItems)
        actionsView.submitItems(viewState.buttons.uiData)
        binding.shineLoader.setVisible(viewState.hasLoader)
    }

    /**
     * The banner image scales by 1 minus the offset, so an offset of 0.25 gives a scale of 0.75;
     * the actions view and the rent-info holder follow the same offset.
     */
    private fun renderScroll(state: CarRentScrollState) {
        bannerWidget?.setImageScaleFactor(1f - state.offset)
        updateActionsTranslation(state.offset)
        adapter.rentInfoViewHolder?.applyScrollOffset(state.offset)
    }

    /**
     * Any command type not matched here goes to onUnhandledCommand, so subclasses can handle their
     * own commands.
     */
    private fun handleCommand(command: CarRentViewCommand) = when (command) {
        is CarRentViewCommand.ShowDialog -> {
            sheetDialogPlugin.showItems(
                command.uiItems, command.clickAction, dismissAction = command.dismissAction
            )
        }
        is CarRentViewCommand.ShowTitledDialog -> {
            titledDialogPlugin.showTitledDialog(
                command.data, command.clickAction
            )
        }
        is CarRentViewCommand.ShowError -> {
            errorScreenPlugin.showError(
                command.uiError, command.onActionClick, dismissAction = command.dismissAction
            )
        }
        is CarRentViewCommand.Exit -> {
            finish()
        }
        is CarRentViewCommand.ShowCantProceedWithoutGeoPermissionDialog -> {
            sheetDialogPlugin.showGeoPermissionDialog { context }
        }
        is CarRentViewCommand.ScrollToTop -> {
            recyclerView.scrollToPosition(0)
        }
        is CarRentViewCommand.ExpandCard -> {
            // With updatePeek set, the sheet state changes only after the inset listener has
            // applied the new peek height, so the sheet settles at the new size.
            if (command.updatePeek) recalculatePeekHeight(::expandCardNow)
            else expandCardNow()
        }
        is CarRentViewCommand.CollapseCard -> {
            if (command.updatePeek) recalculatePeekHeight(::collapseCardNow)
            else collapseCardNow()
        }
        is CarRentViewCommand.UpdateActionsOffset -> {
            updateActionsTranslation(command.offset)
        }
        is CarRentViewCommand.PlayRentStopMedia -> {
            playRentStopMedia(command.mediaResId)
        }
        is CarRentViewCommand.OpenCarsPartner -> {
            openCarsPartner(command.router)
        }
        else -> {
            onUnhandledCommand(command)
        }
    }

    private fun expandCardNow() {
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun collapseCardNow() {
        sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Receives the bottom container's new height in pixels, not a list position, and forwards it
     * to the view model.
     */
    private fun selectItem(position: Int) {
        viewModel.updateActionsOffset(position)
    }

    /**
     * Back finishes the whole host activity instead of stepping back within the sheet.
     */
    private fun onBackPressed(): Boolean {
        activity?.finish()
        return false
    }

    private fun onActionClick(data: ClickData) {
        viewModel.onItemClick(data)
    }

    /**
     * Stores the new banner size, resizes the top area to match, and recomputes the peek so the
     * map padding includes the new banner height.
     */
    private fun onBannerHeightChanged(data: BannerHeightData?) {
        bannerHeightData = data
        extraTopAlphaView?.layoutParams?.height = getExtraTopHeight()
        extraTopAlphaView?.requestLayout()
        recalculatePeekHeight()
    }

    /**
     * Подкласс может расширить обработку команд.
     */
    open fun onUnhandledCommand(command: CarRentViewCommand) {}

    private fun onLayoutReady() {
        viewModel.refreshRent()
    }

    private fun openCarsPartner(router: CarsPartnerRouter) {
        router.show(this, extraBottomContainer.id)
    }

    private fun playRentStopMedia(@RawRes mediaResId: Int) {
        DeliMediaPlayerService.startPlayback(context, mediaResId)
    }

    /**
     * The peek height is topOffset when free-cars mode is NotAllowed or Off, bottomOffset when no
     * car is selected, and 1 otherwise. Only in the first case is half the bottom inset added:
     * topOffset 200 with a 48 px inset gives a peek of 224. The map padding is the peek plus the
     * non-sticky banner height. The ready callback runs at most once, on the first inset delivery,
     * because pendingReady is cleared after that.
     */
    private fun recalculatePeekHeight(ready: (() -> Unit)? = null) {
        val hasBottomSpacingOnly = freeCarsModeObserver.get()
            .isIn(FreeCarsMode.NotAllowed, FreeCarsMode.Off)
        val hasTopSpacing = hasBottomSpacingOnly
        val expectedHeight = when {
            hasBottomSpacingOnly -> topOffset
            carFocusObserver.getSelectedCarId() == null -> bottomOffset
            else -> 1
        }
        var pendingReady = ready
        recyclerView.setInsetsListener { insets ->
            sheetBehavior.peekHeight = expectedHeight + if (hasTopSpacing) insets.bottom / 2 else 0
            viewModel.updateMapPadding(
                height = sheetBehavior.peekHeight + getNonStickyBannerHeight(),
                insetBottom = insets.bottom
            )
            pendingReady?.invoke()
            pendingReady = null
        }
    }

    private fun resolveBottomOffset() = dimenPx(R.dimen.content_padding_bottom)

    private fun resolveTopOffset() = dimenPx(R.dimen.rent_top_offset)

    private fun createHeadScrollListener(): HeadScrollListener {
        return HeadScrollListener(layoutManager)
    }

    /**
     * Waits for contentLayout to be laid out. If the bottom container has no height yet, the root
     * view's height is used instead. An offset of 0.4 with a height of 300 gives translationY 180,
     * and an offset of 1 gives 0. A zero or negative offset pushes the container a full height
     * down.
     */
    private fun updateActionsTranslation(offset: Float) {
        binding.contentLayout.doOnLayout {
            val height = peekParent.height
                .takeIf { it > 0 }
                ?: binding.contentLayout.rootView.height
            peekParent.translationY = if (offset > 0f) {
                height * (1f - offset)
            } else {
                height.toFloat()
            }
        }
    }

    private fun onAdapterClick(data: ClickData) {
        viewModel.onItemClick(data)
    }

    private fun createLayoutManager(): PreCacheVerticalLinearLayoutManager {
        return PreCacheVerticalLinearLayoutManager(requireContext())
    }

    /**
     * The dispatcher is looked up under a type qualifier of CarRentPath, so it must be registered
     * with that qualifier in the fragment's Koin scope.
     */
    @OptIn(KoinInternalApi::class)
    private fun createPathDispatcher(): PathDispatcher<CarRentPath> {
        return getKoinScope().get<PathDispatcher<CarRentPath>>(TypeQualifier(CarRentPath::class))
    }

    @OptIn(KoinInternalApi::class)
    private fun createRouter(): Router<CarRentPath> {
        return getKoinScope().get<CarRentRouter>()
    }

    private fun onContentChanged() {
        recalculatePeekHeight()
    }

    private fun actionsViewOf(): ActionsView {
        return inflateActionsView()
    }

    /**
     * The elevation is drawn relative to the bottom container, which the decorator reads through a
     * lambda each time.
     */
    private fun createElevationDecorator(): ContentElevationDecorator {
        return ContentElevationDecorator(dimenPx(R.dimen.content_elevation).toFloat()) { peekParent }
    }

    override val containerId get() = extraBottomContainer.id

    override fun addFragment(fragment: Fragment) {
        super<FragmentHost>.addFragment(fragment)
    }

    override fun replaceFragment(fragment: Fragment) {
        super<FragmentHost>.replaceFragment(fragment)
    }

    override fun finish() {
        super<FragmentHost>.finish()
    }

    override fun pop() {
        super<FragmentHost>.pop()
    }

    override val fragment: Fragment get() = this

    /**
     * The banner's top height, or 0 before any report.
     */
    private fun getExtraTopHeight(): Int {
        return bannerHeightData?.topHeight() ?: 0
    }

    /**
     * Integer division: a height of 300 with a factor of 3 gives a sticky offset of 100. Returns 0
     * when there is no banner widget.
     */
    private fun getStickyOffset(height: Int): Int {
        return bannerWidget?.let {
            height / it.heightFactor
        } ?: 0
    }

    /**
     * The part of the banner height that is not sticky. With the numbers above it is 300 − 100 =
     * 200; it is 0 with no banner data.
     */
    private fun getNonStickyBannerHeight(): Int {
        return bannerHeightData?.height()
            ?.let { height -> height - getStickyOffset(height) }
            ?: 0
    }

    override fun createExtraBehaviors(): List<ScreenPlugin> {
        return listOf(sheetDialogPlugin, errorScreenPlugin, titledDialogPlugin, routerScreenPlugin)
    }

    /**
     * The feature module gets lambdas for this host and the container id, so it reads them when it
     * needs them rather than when it is built.
     */
    override val modules: List<Module>
        get() = listOf(CarRentFeatureModule.buildModule({ this }, { extraBottomContainer.id }))

    /**
     * Observers are bound to viewLifecycleOwner, so each recreated view registers afresh and old
     * ones detach with their view.
     */
    override fun onViewRestore() {
        super.onViewRestore()
        viewModel.viewStateLiveData.observeNotNull(viewLifecycleOwner, ::renderState)
        viewModel.scrollStateLiveData.observeNotNull(viewLifecycleOwner, ::renderScroll)
        viewModel.commandEvent.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    /**
     * onInit runs only on the first view restore, not on later recreations.
     */
    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        // Placeholder peek height, recalculated once insets and banner size are known
        sheetBehavior.peekHeight = 1

        // The placeholder peek is set before super runs, so the base sheet never uses the
        // behavior's default peek.
        super.onBeforeViewRestore()
        // With fit-to-contents off, the expanded state is the sheet's full height rather than its
        // content height.
        sheetBehavior.isFitToContents = false
        extraBottomContainer.run {
            elevation = dimenPx(R.dimen.sheet_elevation).toFloat()
            clipToOutline = true
        }
        // selectItem fires only when the bottom container's height actually changes, not on every
        // layout pass.
        peekParent.run {
            addOnLayoutChangeListener { view, _, top, _, bottom, _, oldTop, _, oldBottom ->
                if (bottom - top != oldBottom - oldTop) selectItem(view.height)
            }
        }
        // The container is cleared first, so the kept actions view is its only child after each
        // setup.
        extraBottomContainer.run {
            removeAllViews()
            addView(actionsView)
        }
        activity?.addBackPressedCallback(viewLifecycleOwner, ::onBackPressed)
        recyclerView.run {
            adapter = this@CarRentFragment.adapter
            // The layout manager is kept across views, so it has to be detached in onDestroyView
            // before it can be set here again.
            layoutManager = this@CarRentFragment.layoutManager
            disableItemAnimations()
        }
        actionsView.setOnActionClickListener(::onActionClick)
        // Initial map padding uses topOffset and a zero inset; it is replaced once insets arrive
        // in recalculatePeekHeight.
        viewModel.updateMapPadding(
            height = topOffset + getNonStickyBannerHeight(),
            insetBottom = 0
        )
        // The banner is wrapped in a top-aligned area whose height comes from current banner data,
        // which is 0 for a fresh fragment, and is added to the fragment's root view.
        promoHeaderBannerWidgetFactory.create(requireContext()).let { widget ->
            widget.setOnBannerHeightDataChanged(::onBannerHeightChanged)
            val topView = FrameLayout(requireContext()).apply {
                layoutParams = CoordinatorLayout.LayoutParams(
                    CoordinatorLayout.LayoutParams.MATCH_PARENT, getExtraTopHeight()
                ).apply { gravity = Gravity.TOP }
                addView(widget)
            }
            (requireView() as ViewGroup).addView(topView)
            extraTopAlphaView = topView
        }
        // The rent is refreshed once the sheet container has a real size (the base sheet sets its
        // own peek and state on that first layout), since peek and offsets computed before layout
        // would be zero.
        (getContentView().parent as ViewGroup).doOnLayout { invokeSuperAfterLayout() }
    }

    /**
     * Only posts the refresh; it does not change the sheet's state or peek.
     */
    private fun invokeSuperAfterLayout() {
        resetSheet()
    }

    /**
     * The banner is the top area's first child; this is null before setup and after onDestroyView.
     */
    private val bannerWidget: PromoHeaderBannerWidget?
        get() = extraTopAlphaView?.getChildAt(0) as? PromoHeaderBannerWidget

    /**
     * The map padding is reset first. The layout manager is then released, because a RecyclerView
     * LayoutManager can be attached to only one recycler at a time. The actions view is removed
     * from its parent because addView rejects a child that still has one.
     */
    override fun onDestroyView() {
        viewModel.resetMapPadding()
        recyclerView.layoutManager = null
        (actionsView.parent as? ViewGroup)?.removeView(actionsView)
        extraTopAlphaView = null
        super.onDestroyView()
    }

    /**
     * The decorator and scroll listener are added in onStart and removed in onStop, so the pair
     * stays balanced and is never registered twice.
     */
    override fun onStart() {
        super.onStart()
        recyclerView.run {
            addItemDecoration(elevationDecorator)
            addOnScrollListener(headScrollListener)
        }
    }

    override fun onStop() {
        super.onStop()
        recyclerView.run {
            removeItemDecoration(elevationDecorator)
            removeOnScrollListener(headScrollListener)
        }
    }

    /**
     * Refreshes the rent on the next main-thread turn.
     */
    private fun resetSheet() {
        handler.post(::onLayoutReady)
    }

    /**
     * While the user drags the sheet, the list is held at its top.
     */
    private fun onDragging() {
        recyclerView.scrollToPosition(0)
    }

    /**
     * Forwards each slide offset to the view model, and redraws item decorations so the elevation
     * follows the new position.
     */
    override fun onSlide(offset: Float) {
        super.onSlide(offset)
        if (sheetBehavior.state == BottomSheetBehavior.STATE_DRAGGING) onDragging()
        viewModel.onScrollOffset(offset)
        recyclerView.invalidateItemDecorations()
    }

    /**
     * Reaching the hidden state counts as leaving the rent screen.
     */
    override fun onHidden() {
        viewModel.onExit()
    }

    companion object
}
