package ru.belnolor.car.ui.common

import android.view.ViewGroup
import androidx.annotation.RawRes
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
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
import ru.belnolor.util.android.extensions.clipToOutline
import ru.belnolor.util.android.extensions.disableAnimations
import ru.belnolor.util.android.extensions.fragmentDimenPx
import ru.belnolor.util.android.extensions.onApplyInsets
import ru.belnolor.util.android.extensions.setOnPositionChanged
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.viewDimenPx
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.extensions.isIn

abstract class CarRentFragment :
    SingleSheetFragment(
        R.layout.fragment_car_rent,
        isHideable = false,
        isFitToContents = false,
        closeOnOutsideTouch = false,
        useExtraViews = true
    ),
    FragmentHost {
    private val binding by viewBinding(FragmentCarRentBinding::bind, R.id.car_rent_root)
    private var bannerHeightData: BannerHeightData? = null

    private val freeCarsModeObserver: FreeCarsModeObserver by inject()
    private val carFocusObserver: CarFocusObserver by inject()
    private val promoHeaderBannerWidgetFactory: PromoHeaderBannerWidgetFactory by inject()

    private val sheetDialogPlugin by lazy {
        DialogScreenPlugin({ context }, DialogStyle.Sheet)
    }

    private val titledDialogPlugin by lazy {
        DialogScreenPlugin({ context }, DialogStyle.Titled)
    }

    private val errorScreenPlugin by lazy {
        ErrorScreenPlugin(dialogStyle = DialogStyle.Sheet) { context }
    }

    private val routerScreenPlugin by lazy {
        RouterScreenPlugin({ createPathDispatcher() }, { createRouter() })
    }

    private val adapter by lazy {
        CarRentAdapter(::onAdapterClick, ::onContentChanged)
    }

    private val actionsView by lazy { actionsViewOf() }

    private val topOffset by lazy { resolveTopOffset() }

    private val bottomOffset by lazy { resolveBottomOffset() }

    private val layoutManager by lazy { createLayoutManager() }

    private val headScrollListener by lazy { createHeadScrollListener() }

    private val elevationDecorator by lazy { createElevationDecorator() }

    private val recyclerView get() = binding.sheetRecyclerView

    private val peekParent: ViewGroup get() = extraBottomContainer

    abstract fun inflateActionsView(): ActionsView

    abstract val viewModel: CarRentViewModel

    private fun renderState(viewState: CarRentViewState) {
        adapter.updateItems(viewState.uiItems)
        actionsView.submitItems(viewState.buttons.actions)
        binding.shineLoader.setVisible(viewState.hasLoader)
    }

    /**
     * An offset of 0 keeps the banner image at full scale, and an offset of 1 scales it to 0.
     */
    private fun renderScroll(state: CarRentScrollState) {
        bannerWidget?.setImageScaleFactor(1f - state.offset)
        updateActionsTranslation(state.offset)
        adapter.attachedInfoHolder?.applyScrollOffset(state.offset)
    }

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
            errorScreenPlugin.dispatchError(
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
            // With updatePeek set, the card expands only after the new peek is applied. Otherwise
            // it expands right away with the current peek.
            if (command.updatePeek) recalculatePeekHeight(::expandCardNow)
            else expand()
        }
        is CarRentViewCommand.CollapseCard -> {
            if (command.updatePeek) recalculatePeekHeight(::collapseCardNow)
            else collapse()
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
        expand()
    }

    private fun collapseCardNow() {
        collapse()
    }

    private fun selectItem(position: Int) {
        viewModel.updateActionsOffset(position)
    }

    /**
     * The whole activity is closed on back. Returning false leaves the press marked as not
     * consumed by this callback.
     */
    private fun onBackPressed(): Boolean {
        activity?.finish()
        return false
    }

    private fun onActionClick(data: ClickData) {
        viewModel.onItemClick(data)
    }

    /**
     * The banner height feeds both the extra top height and the peek, so both must be recomputed
     * when it changes.
     */
    private fun onBannerHeightChanged(data: BannerHeightData) {
        bannerHeightData = data
        applyComputedHeight()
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
        router.show(this, bottomContainer.id)
    }

    private fun playRentStopMedia(@RawRes mediaResId: Int) {
        DeliMediaPlayerService.playResource(context, mediaResId)
    }

    /**
     * The peek height depends on the free-cars mode, the selected car and the bottom inset, so it
     * is recomputed whenever content, banner or card state changes. The ready callback runs only
     * after insets arrive, so expand or collapse sees the new peek.
     */
    private fun recalculatePeekHeight(ready: (() -> Unit)? = null) {
        val hasBottomSpacingOnly = freeCarsModeObserver.get()
            .isIn(FreeCarsMode.NotAllowed, FreeCarsMode.Off)
        val hasTopSpacing = hasBottomSpacingOnly
        // With free cars NotAllowed or Off, the peek is topOffset plus half the bottom inset.
        // Otherwise, with no selected car, it is bottomOffset. With a selected car it is 1 pixel,
        // keeping the sheet almost fully down.
        val expectedHeight = when {
            hasBottomSpacingOnly -> topOffset
            carFocusObserver.selectedCarId == null -> bottomOffset
            else -> 1
        }
        recyclerView.onApplyInsets { insets ->
            setPeekHeight(
                newPeekHeight = expectedHeight + if (hasTopSpacing) insets.bottom / 2 else 0,
                forcedUpdate = true
            )
            // The map's top padding covers the sheet peek plus the visible banner part, so map
            // content is not hidden under them.
            viewModel.updateMapPadding(
                topPadding = getSheetPeekHeight() + getPeekHeight2(),
                bottomPadding = insets.bottom
            )
            ready?.invoke()
        }
    }

    private fun resolveBottomOffset() = fragmentDimenPx(R.dimen.content_padding_bottom)

    private fun resolveTopOffset() = fragmentDimenPx(R.dimen.rent_top_offset)

    private fun createHeadScrollListener(): HeadScrollListener {
        return HeadScrollListener(layoutManager)
    }

    /**
     * Runs after contentLayout is laid out so peekParent has a height. If peekParent is still 0
     * high, the root view height is used, which keeps the actions fully off-screen. An offset of 0
     * or less pushes the actions down by their full height. An offset of 0.25 with a height of 400
     * gives a translation of 300.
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

    private fun createPathDispatcher(): PathDispatcher<CarRentPath> {
        return getKoinScope().get<PathDispatcher<CarRentPath>>(TypeQualifier(CarRentPath::class))
    }

    private fun createRouter(): Router {
        return getKoinScope().get<CarRentRouter>()
    }

    private fun onContentChanged() {
        recalculatePeekHeight()
    }

    private fun actionsViewOf(): ActionsView {
        return inflateActionsView()
    }

    private fun createElevationDecorator(): ContentElevationDecorator {
        return ContentElevationDecorator(fragmentDimenPx(R.dimen.content_elevation)) { peekParent }
    }

    /**
     * Child fragments and the partner router use the same bottom container.
     */
    override val containerId get() = bottomContainer.id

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

    override fun getFragment(): Fragment = this

    override fun getExtraTopHeight(): Int {
        return bannerHeightData?.topHeight() ?: 0
    }

    /**
     * Integer division, so the result rounds down. It is 0 while no banner widget is attached.
     */
    override fun getStickyOffset(height: Int): Int {
        return bannerWidget?.let {
            height / it.heightFactor
        } ?: 0
    }

    /**
     * This is the part of the banner that is not sticky. For example, a height of 300 and a
     * heightFactor of 3 give 300 - 100 = 200. Without a banner it is 0.
     */
    private fun getPeekHeight2(): Int {
        return bannerHeightData?.height()
            ?.let { height -> height - getStickyOffset(height) }
            ?: 0
    }

    override fun createExtraBehaviors(): List<ScreenPlugin> {
        return listOf(sheetDialogPlugin, errorScreenPlugin, titledDialogPlugin, routerScreenPlugin)
    }

    override fun getModules() = listOf(CarRentFeatureModule.buildModule({ this }, { bottomContainer.id }))

    override fun onViewRestore() {
        super.onViewRestore()
        // The view model is observed with the view lifecycle, so observers drop with the view and
        // are re-added on each restore.
        viewModel.viewStateLiveData.observeNotNull(viewLifecycleOwner, ::renderState)
        viewModel.scrollStateLiveData.observeNotNull(viewLifecycleOwner, ::renderScroll)
        viewModel.commandEvent.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    /**
     * The view model is initialized only on the first restore, not on later ones.
     */
    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    /**
     * The placeholder peek is set before super so the base setup never runs with an unset peek
     * height.
     */
    override fun onBeforeViewRestore() {
        // Placeholder peek height, recalculated once insets and banner size are known
        setPeekHeight(newPeekHeight = 1, forcedUpdate = false)

        super.onBeforeViewRestore()
        bottomContainer.run {
            elevation = viewDimenPx(R.dimen.sheet_elevation).toFloat()
            clipToOutline()
        }
        peekParent.run {
            setOnPositionChanged { position -> selectItem(position) }
        }
        // Views are removed first because this runs on every view restore and the container may
        // still hold the previous actions view.
        extraTopContainer.run {
            removeAllViews()
            addView(actionsView)
        }
        activity?.addBackPressedCallback(viewLifecycleOwner, ::onBackPressed)
        recyclerView.run {
            adapter = this@CarRentFragment.adapter
            layoutManager = this@CarRentFragment.layoutManager
            disableAnimations()
        }
        actionsView.setOnActionClickListener(::onActionClick)
        // This is the initial map padding, before insets are known. The bottom padding stays 0
        // until recalculatePeekHeight supplies the real inset.
        viewModel.updateMapPadding(
            topPadding = topOffset + getPeekHeight2(),
            bottomPadding = 0
        )
        promoHeaderBannerWidgetFactory.create(requireContext()).let { widget ->
            widget.setOnBannerHeightDataChanged(::onBannerHeightChanged)
            extraTopAlphaView.run {
                removeAllViews()
                addView(widget)
            }
        }
        // Resetting the sheet is deferred until the sheet container has a real size, since peek
        // and offsets computed before layout would be zero. This calls the base implementation
        // directly because the override below only posts a refresh.
        sheetContainer.doOnLayout { invokeSuperAfterLayout() }
    }

    private fun invokeSuperAfterLayout() {
        super.resetSheet()
    }

    /**
     * The banner is found as the first child of extraTopAlphaView, which onBeforeViewRestore fills
     * with exactly one widget. It is null before that or if another view sits there.
     */
    private val bannerWidget: PromoHeaderBannerWidget?
        get() = extraTopAlphaView.getChildAt(0) as? PromoHeaderBannerWidget

    /**
     * The map padding is reset before the view goes, so the map does not keep space for a sheet
     * that no longer exists.
     */
    override fun onDestroyView() {
        viewModel.resetMapPadding()
        super.onDestroyView()
    }

    /**
     * The decorator and scroll listener are added in onStart and removed in onStop so they are
     * attached only once per visible period and never duplicated.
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
     * Overridden so that later resets from the base sheet only refresh the rent on the next
     * main-thread turn. The actual sheet reset runs once, from invokeSuperAfterLayout.
     */
    override fun resetSheet() {
        handler.post(::onLayoutReady)
    }

    /**
     * The list jumps to the top while the sheet is dragged so the head stays in place during the
     * drag.
     */
    override fun onDragging() {
        super.onDragging()
        recyclerView.scrollToPosition(0)
    }

    /**
     * The elevation decorator depends on the slide offset, so decorations are redrawn on each
     * offset change.
     */
    override fun onSlideOffset(offset: Float) {
        super.onSlideOffset(offset)
        viewModel.onScrollOffset(offset)
        recyclerView.invalidateItemDecorations()
    }

    /**
     * The sheet is not hideable, so this path only reports exit to the view model.
     */
    override fun onHidden() {
        viewModel.onExit()
    }

    companion object
}
