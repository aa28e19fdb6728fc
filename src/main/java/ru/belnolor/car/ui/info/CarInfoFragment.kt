/*
 * Shows car information as a non-hideable bottom sheet: a RecyclerView of blocks, a tariffs
 * preview in a bottom container, tips floating above the sheet's top edge, and a car image placed
 * over the content. View state from CarInfoViewModel feeds the adapters, toolbar, image and lock
 * state, while commands open dialogs or errors or expand the sheet. Work that needs finished
 * layout (peek height, features alignment, bottom-container translation) is posted to the sheet
 * view after list changes and cancelled in onDestroyView. Sheet slides and settled states go back
 * to the view model, and each new peek height updates the map padding.
 */
package ru.belnolor.car.ui.info

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dev.androidbroadcast.vbpd.viewBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.car.R
import ru.belnolor.car.databinding.FragmentCarInfoBinding
import ru.belnolor.car.di.info.CarInfoFeatureModule
import ru.belnolor.car.navigation.info.CarInfoPath
import ru.belnolor.car.navigation.info.CarInfoRouter
import ru.belnolor.car.navigation.info.CarInfoStartParams
import ru.belnolor.car.presentation.info.CarInfoViewCommand
import ru.belnolor.car.presentation.info.CarInfoViewModel
import ru.belnolor.car.presentation.info.CarInfoViewState
import ru.belnolor.car.presentation.info.data.CarFeaturesPreviewUiData
import ru.belnolor.car.ui.info.adapter.CarInfoAdapter
import ru.belnolor.car.ui.info.data.CarInfoTariffsPreviewUiData
import ru.belnolor.car.ui.info.view.CarFeaturesViewDelegate
import ru.belnolor.car.ui.info.view.CarInfoLoaderViewDelegate
import ru.belnolor.car.ui.info.view.CarTariffsErrorViewDelegate
import ru.belnolor.car.ui.info.view.CarTariffsPreviewFakeView
import ru.belnolor.car.ui.info.view.CarTariffsPreviewLoaderView
import ru.belnolor.car.ui.info.view.CarTariffsPreviewView
import ru.belnolor.car.ui.info.view.CarTipsView
import ru.belnolor.components.data.ui.ListItemBlockUiData
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.recycler.PreCacheVerticalLinearLayoutManager
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.components.view.delegate.ThinDividerViewDelegate
import ru.belnolor.components.view.extensions.bindToolbar
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.subscribe
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.drawer.ui.DrawerOwner
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.util.android.extensions.childViews
import ru.belnolor.util.android.extensions.disableItemAnimations
import ru.belnolor.util.android.extensions.getDimensionPixelSize
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.extensions.setGone
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.view.updateConstraints
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.adapter.ViewGroupAdapter
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.coroutine.branch
import ru.belnolor.util.extensions.orZero
import ru.belnolor.util.extensions.orZeroInt
import kotlin.math.abs
import kotlin.math.max

internal class CarInfoFragment : SingleSheetFragment(
    R.layout.a,
    isHideable = false,
), FragmentHost {
    /**
     * Child screens go into the full-screen FrameLayout that onBeforeViewRestore creates with this
     * id.
     */
    override val containerId: Int
        get() = R.id.c0

    override val fragment: Fragment
        get() = this

    /**
     * The lambda hands this fragment to the feature module.
     */
    override val modules: List<Module> = listOf(
        CarInfoFeatureModule.createModule { this }
    )

    /**
     * The start params come from the arguments bundle that newInstance writes, so the fragment
     * must be built through newInstance.
     */
    private val viewModel: CarInfoViewModel by lifecycleViewModel {
        parametersOf(requireStartParams())
    }

    private val router: CarInfoRouter by inject()

    private val imageLoader: ImageLoader by inject()

    private val sheetDialogPlugin by lazy { DialogScreenPlugin({ context }, DialogStyle.Sheet) }

    private val titledDialogPlugin by lazy { DialogScreenPlugin({ context }, DialogStyle.Titled) }

    private val errorPlugin by lazy {
        ErrorScreenPlugin(style = DialogStyle.Sheet, contextProvider = { context })
    }

    /**
     * The PathDispatcher is looked up in the fragment's Koin scope only when the plugin first
     * needs it. The TypeQualifier picks the dispatcher registered for CarInfoPath.
     */
    @OptIn(KoinInternalApi::class)
    private val routerPlugin by lazy {
        RouterScreenPlugin(
            { getKoinScope().get<PathDispatcher<CarInfoPath>>(TypeQualifier(CarInfoPath::class)) },
            { router }
        )
    }

    private val contentInsetPlugin by lazy { ContentInsetScreenPlugin() }

    /**
     * Every plugin is a lazy property, so each is built only when this list is first requested.
     */
    override fun createExtraBehaviors(): List<ScreenPlugin> =
        listOf(
            sheetDialogPlugin,
            errorPlugin,
            routerPlugin,
            titledDialogPlugin,
            contentInsetPlugin
        )

    private val bottomInset by lazy {
        getDimensionPixelSize(R.dimen.c)
    }

    /**
     * Every click in the list goes to the view model. Every data change goes to onAdapterChanged,
     * which recomputes the peek height and the image alignment.
     */
    private val dataAdapter by lazy {
        CarInfoAdapter(
            clickAction = viewModel::processClickData,
            onDataChangeCallback = this::onAdapterChanged
        )
    }

    /**
     * Keeps a single tariffs-preview view inside bottomContainer. Views are created and updated
     * through the two methods at the end of this class.
     */
    private val tariffsPreviewDataAdapter by lazy {
        ViewGroupAdapter<View, CarInfoTariffsPreviewUiData>(
            containerProvider = { bottomContainer },
            viewCreateProvider = this::createTariffsPreviewView,
            viewChangeProvider = this::updateTariffsPreview
        )
    }

    /**
     * The tips view is built once per fragment instance and reused across view recreations.
     * onBeforeViewRestore detaches it from any old parent before adding it again.
     */
    private val vCarInfoTips by lazy {
        CarTipsView(requireContext()).apply {
            setOnClickListener(viewModel::processClickData)
        }
    }

    private val viewBinding: FragmentCarInfoBinding by viewBinding(FragmentCarInfoBinding::bind, R.id.A)

    /**
     * Becomes true once the bottom container has slid fully into place during onSlide. From then
     * on only translateBottomContainer moves the container.
     */
    private var isSheetShown = false

    /**
     * Only the latest posted peek calculation is kept, so a newer list change cancels an older one
     * that has not run yet.
     */
    private var pendingPeekCalculation: Runnable? = null

    private val alignFeaturesRunnable = Runnable { alignFeaturesView() }

    /**
     * Translations posted by createTariffsPreviewView that have not run yet. They are tracked so
     * onDestroyView can cancel them.
     */
    private val pendingTranslations = mutableListOf<Runnable>()

    /** The area just above the sheet's top edge (the tips), added to the sheet's root per view. */
    private var topContainerView: FrameLayout? = null
    /**
     * Throws if used after onDestroyView has cleared topContainerView and before the next
     * onBeforeViewRestore.
     */
    private val topContainer: FrameLayout get() = requireNotNull(topContainerView)

    /** The sheet itself (its content's parent), which the pending layout work is posted to. */
    private val sheetView: View get() = getContentView().parent as View

    private val sheetContent: ViewGroup get() = viewBinding.contentLayout

    /**
     * True only in the settled expanded state, not while dragging or settling toward it.
     */
    private val isExpanded: Boolean get() = sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED

    /** Distance the sheet moves between its collapsed and hidden positions. */
    private val collapsedOffset: Int get() = sheetBehavior.peekHeight

    /**
     * Reports only the two settled states, so onSettled never fires for dragging, settling or
     * hidden states.
     */
    private val settleCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                onSettled()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
    }

    private fun setPeekHeight(peekHeight: Int, isAnimating: Boolean) {
        sheetBehavior.setPeekHeight(peekHeight, isAnimating)
        onPeekHeightChanged(peekHeight)
    }

    private fun onCloseClicked() = hide()

    override fun onBeforeViewRestore() = with(viewBinding) {
        // With a peek height of 1, onPeekHeightChanged skips the map padding update. The 1000px
        // translation keeps the bottom container off screen until onSlide brings it in.
        sheetBehavior.peekHeight = 1
        bottomContainer.translationY = 1000F
        super.onBeforeViewRestore()
        // Runs after super.onBeforeViewRestore. Locking right away with the current state value
        // keeps the sheet locked before the state flow first emits.
        sheetBehavior.isFitToContents = false
        sheetBehavior.addBottomSheetCallback(settleCallback)
        applyLockState(viewModel.viewState.value.sheetLockState)

        // The tips float just above the sheet's top edge and follow it.
        topContainerView = FrameLayout(requireContext()).apply {
            layoutParams = CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                anchorId = sheetView.id
                anchorGravity = Gravity.TOP
                gravity = Gravity.TOP
            }
            (vCarInfoTips.parent as? ViewGroup)?.removeView(vCarInfoTips)
            addView(vCarInfoTips)
        }
        (requireView() as ViewGroup).addView(topContainer)
        // Child screens open over the whole sheet, in their own full-screen container.
        (requireView() as ViewGroup).addView(
            FrameLayout(requireContext()).apply { id = containerId },
            CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.MATCH_PARENT
            )
        )

        contentInsetPlugin.attachContentView(sheetRecyclerView)
            .enableBottomInsetsOnly()

        // Returning true consumes the back press, which hides the sheet instead of popping the
        // screen.
        activity?.addBackPressedCallback(viewLifecycleOwner) {
            onCloseClicked()
            true
        }

        sheetRecyclerView.adapter = dataAdapter
        sheetRecyclerView.layoutManager = PreCacheVerticalLinearLayoutManager(sheetRecyclerView.context)
        sheetRecyclerView.disableItemAnimations()

        toolbar.setOnActionCloseClickListener {
            onCloseClicked()
        }
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Moves the car image sideways by a fraction of the gap between its left edge and the
        // content width. For example, left 100 and width 1080 with value 0.5 gives 490px.
        viewModel.getPrimaryMappedFlow().onEach { value ->
            viewBinding.carImage.translationX = abs(viewBinding.carImage.left - viewBinding.contentLayout.width) * value
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.getSecondaryMappedFlow().onEach { offset ->
            viewBinding.contentLayout.updateConstraints {
                val set = this
                // Right pins the image to the end of R.id.e with bias 0. Center pins it to the
                // parent start with bias 0.5. Undefined keeps the current constraints, and the
                // image URL is loaded in every case.
                when (offset.position) {
                    is CarInfoViewState.CarImage.Position.Right -> {
                        set.setHorizontalBias(R.id.y, 0F)
                        set.connect(R.id.y, ConstraintSet.START, R.id.e, ConstraintSet.END)
                    }

                    is CarInfoViewState.CarImage.Position.Center -> {
                        set.setHorizontalBias(R.id.y, .5F)
                        set.connect(R.id.y, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    }

                    CarInfoViewState.CarImage.Position.Undefined -> Unit
                }
            }
            imageLoader.load(viewBinding.carImage, offset.url)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.viewState
            .branch({ it.header }, { viewBinding.toolbar.bindToolbar(it.header) })
            .branch({ it.headerLogoUrl }, { viewBinding.infoImage.bindIcon(it.headerLogoUrl) })
            .branch({ it.uiItems }, { dataAdapter.updateItems(it.uiItems.filterIsInstance<UiData>()) })
            .branch({ it.tariffsPreview }, { tariffsPreviewDataAdapter.submitItems(listOf(it.tariffsPreview)) })
            .branch({ it.sheetScrollOffset }, { dataAdapter.updateScrollOffset(it.sheetScrollOffset) })
            .branch({ it.tipsUiItems }, { state ->
                vCarInfoTips.setData(state.tipsUiItems.filterIsInstance<UiData>())
                // Tips with no items hide the tips view, but the container above the sheet stays
                // as showCarInfo sets it.
                vCarInfoTips.setVisible(state.tipsUiItems.isNotEmpty())
            })
            .onEach { state ->
                applyLockState(state.sheetLockState)
                viewBinding.carImage.setVisible(state.showCarInfo)
                topContainer.setVisible(state.showCarInfo)
                // The whole fragment view is set gone when the state is not visible.
                view?.setGone(!state.visible)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.commands.subscribe(viewLifecycleOwner, this::handleCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    private fun handleCommand(command: CarInfoViewCommand) {
        when (command) {
            is CarInfoViewCommand.ShowDialog -> {
                sheetDialogPlugin.showItems(
                    data = command.uiItems.filterIsInstance<UiData>(),
                    clickAction = command.clickAction
                )
            }

            is CarInfoViewCommand.ShowError -> {
                errorPlugin.showError(
                    uiError = command.uiError,
                    onActionClick = command.onActionClick,
                    dismissAction = command.onDismissAction
                )
            }

            is CarInfoViewCommand.Expand -> sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun onDragging() = with(viewBinding) {
        // While the user drags the sheet, the list is kept at its first item.
        sheetRecyclerView.scrollToPosition(0)
    }

    override fun onPeekHeightChanged(peekHeight: Int) {
        super.onPeekHeightChanged(peekHeight)

        // Skips the peek height of 1 set in onBeforeViewRestore.
        if (peekHeight == 1) return

        // The map is padded by the sheet's peek height plus the floating tips container. Before
        // that container exists its height counts as 0.
        viewModel.updateMapPadding(
            sheetHeight = peekHeight,
            extraTopContainerHeight = topContainerView?.height ?: 0
        )
    }

    override fun onSlide(offset: Float) {
        super.onSlide(offset)
        if (sheetBehavior.state == BottomSheetBehavior.STATE_DRAGGING) onDragging()
        viewModel.updateSheetOffset(offset = offset)
        if (isSheetShown) return

        // Until the container is shown, it follows the slide at the container's own height. For
        // example, a height of 120 at offset -0.25 gives 30px down. Reaching exactly 0 marks it
        // shown.
        bottomContainer.translationY = abs(
            bottomContainer.height * offset
        )
        isSheetShown = bottomContainer.translationY == .0F
    }

    override fun onDestroyView() {
        // Callbacks and posted runnables are cancelled before super.onDestroyView, so no posted
        // layout work runs against a destroyed view.
        sheetBehavior.removeBottomSheetCallback(settleCallback)
        pendingPeekCalculation?.let(sheetView::removeCallbacks)
        sheetView.removeCallbacks(alignFeaturesRunnable)
        pendingTranslations.forEach(sheetView::removeCallbacks)
        pendingTranslations.clear()
        super.onDestroyView()
        pendingPeekCalculation = null
        topContainerView = null
        // The toast is hidden only when the PromisedPayment feature is enabled.
        if (Feature.PromisedPayment.isEnabled()) {
            viewModel.hideToast()
        }
    }

    private fun onAdapterChanged() {
        scheduleFeaturesAlignment()
        // The alignment is always rescheduled. The peek height is recalculated, with animation,
        // only when the sheet is not expanded, so a list change does not move an open sheet.
        if (isExpanded.not()) {
            postPeekCalculation { setPeekHeight(it, isAnimating = true) }
        }
    }

    override fun onStart() {
        super.onStart()
        (activity as? DrawerOwner)?.setLocked(true)
    }

    override fun onStop() {
        super.onStop()
        (activity as? DrawerOwner)?.setLocked(false)
    }

    private fun onSettled() {
        viewModel.setSheetExpanded(isExpanded)
    }

    private fun translateBottomContainer(offset: Float) {
        // Does nothing until onSlide has marked the container shown. Negative offsets scale the
        // peek height: peek 400 at offset -0.5 gives 200px down. Positive offsets scale the
        // container's own height.
        if (!isSheetShown) return
        bottomContainer.translationY = if (offset <= 0F) {
            abs(collapsedOffset * offset)
        } else {
            offset * bottomContainer.height
        }
    }

    /**
     * Выставляет вертикальное положение изображения авто по блоку характеристик
     */
    private fun scheduleFeaturesAlignment() {
        // Posting defers the alignment until the sheet has laid out its new children. The same
        // Runnable instance is reused, so onDestroyView can remove it.
        sheetView.post(alignFeaturesRunnable)
    }

    private fun alignFeaturesView(): Unit = with(viewBinding) {
        // Only a features block that is currently attached as a child view counts. If none is on
        // screen, the image keeps its last position and alpha.
        val viewHolder = sheetRecyclerView.childViews()
            .firstNotNullOfOrNull { view ->
                sheetRecyclerView.getChildViewHolder(view) as? CarFeaturesViewDelegate.ViewHolder
            }
            ?: return@with
        // Exactly one non-Stub preview option counts as empty and pushes the image down by an
        // extra 20-space. No data, or no options, counts as 0 and adds nothing.
        val empty = (viewHolder.data?.previewOptions?.count { uiData ->
            uiData !is CarFeaturesPreviewUiData.Stub
        } ?: 0) == 1

        carImage.apply {
            translationY = viewHolder.itemView.top.toFloat() + when {
                empty -> Spaces.getSpace20()
                else -> 0
            }
            alpha = 1F
        }
    }

    private fun postPeekCalculation(onCaluculated: (Int) -> Unit) {
        // Cancels any earlier pending calculation first, so repeated list changes within one frame
        // run the calculation once.
        pendingPeekCalculation?.let(sheetView::removeCallbacks)

        pendingPeekCalculation = Runnable {
            calculatePeekOffset(onCaluculated)
        }.also(sheetView::post)
    }

    /**
     * Вычисляет высоту peek по элементу списка, стоящему перед блоком с заголовком R.string.d
     */
    private fun calculatePeekOffset(onCalculated: (Int) -> Unit): Unit = with(viewBinding) {
        // With no attached children there is nothing to measure, so the peek height stays as it
        // is.
        if (sheetRecyclerView.childCount == 0) return@with

        val adapter = sheetRecyclerView.adapter as? CarInfoAdapter
        val caption = getString(R.string.d)
        // The position of the block titled with R.string.d; 0 when there is no such block or the
        // adapter is not a CarInfoAdapter. The peek is measured on the item just before it.
        val dividerPosition =
            adapter?.run {
                (0 until itemCount).firstOrNull { i ->
                    val uiData = getItem(i)
                    uiData is ListItemBlockUiData &&
                        uiData.data.baseData.title.text.value.toString() == caption
                }
            } ?: 0
        val scrollDoubt = 1
        val featuresIndex = dividerPosition - scrollDoubt
        // An index out of range of the attached children falls back to 0. For example, a block at
        // position 3 measures child 2, while a missing block gives -1 and so child 0.
        val index = featuresIndex.takeIf { index ->
            index >= 0 && sheetRecyclerView.childCount > index
        }.orZeroInt()
        val viewHolder = sheetRecyclerView.getChildViewHolder(sheetRecyclerView[index])
        val rect = with(viewHolder) {
            Rect().also(itemView::getDrawingRect)
        }
        // The item's drawing rect is converted into sheetContent coordinates, so rect.bottom is
        // its bottom edge measured from the top of the content.
        sheetContent.offsetDescendantRectToMyCoords(viewHolder.itemView, rect)

        // The peek must reveal everything down to that item's bottom, plus the bottom container.
        // For example, a bottom of 500 with a 120px container gives 620.
        val headerInset = (rect.bottom + bottomContainer.height)
        // Error holders report the inset plus whatever offset observeInsets delivers. Divider
        // holders subtract their own height. Features holders top up to bottomInset: height 80
        // with bottomInset 100 adds 20. Any other holder type leaves the peek height unchanged.
        when (viewHolder) {
            is CarTariffsErrorViewDelegate.ViewHolder -> with(CarTariffsPreviewFakeView) {
                root.observeInsets { offset -> onCalculated(headerInset + offset) }
            }

            is CarInfoLoaderViewDelegate.ViewHolder -> onCalculated(headerInset)
            is ThinDividerViewDelegate.ViewHolder -> onCalculated(headerInset - viewHolder.itemView.height)
            is CarFeaturesViewDelegate.ViewHolder -> onCalculated(
                headerInset + max(bottomInset - viewHolder.itemView.height, 0)
            )
        }
    }

    private fun updateTariffsPreview(view: View, uiData: CarInfoTariffsPreviewUiData) {
        // The translation is applied for every state, including None and Loader, which have
        // nothing else to bind.
        translateBottomContainer(uiData.offset)
        when (uiData) {
            is CarInfoTariffsPreviewUiData.None -> {}
            is CarInfoTariffsPreviewUiData.Data -> {
                (view as? CarTariffsPreviewView)?.bind(uiData)
            }

            is CarInfoTariffsPreviewUiData.Loader -> {}
        }
    }

    private fun createTariffsPreviewView(
        container: ViewGroup,
        uiData: CarInfoTariffsPreviewUiData
    ): View {
        // None gets an invisible plain View, Data gets a bound, clickable preview, and Loader gets
        // a loader view.
        val view = when (uiData) {
            is CarInfoTariffsPreviewUiData.None -> {
                View(container.context).apply { setVisible(false) }
            }

            is CarInfoTariffsPreviewUiData.Data -> {
                CarTariffsPreviewView(container.context).apply {
                    bind(uiData)
                    setClickAction(viewModel::processClickData)
                }
            }

            is CarInfoTariffsPreviewUiData.Loader -> {
                CarTariffsPreviewLoaderView(container.context)
            }
        }
        // The translation waits for the posted run so the new view has been laid out when its
        // height is used. The runnable removes itself from pendingTranslations once it has run.
        val translation = object : Runnable {
            override fun run() {
                pendingTranslations.remove(this)
                translateBottomContainer(uiData.offset)
            }
        }
        pendingTranslations.add(translation)
        sheetView.post(translation)
        return view
    }

    companion object {
        /**
         * Stores the params as arguments, which requireStartParams later reads to create the view
         * model.
         */
        fun newInstance(params: CarInfoStartParams): Fragment {
            return CarInfoFragment().apply {
                arguments = params.toBundle()
            }
        }
    }

}
