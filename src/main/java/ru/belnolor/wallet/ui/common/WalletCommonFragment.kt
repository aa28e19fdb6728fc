/*
 * Hosts a wallet screen with a collapsing header above a draggable bottom sheet holding a
 * RecyclerView of wallet items; each subclass supplies the WalletCommonViewModel. View state is
 * rendered into the adapter and into the header in one of three forms (content, error or loading),
 * while one-shot commands show an error sheet or scroll the list to the top. The sheet's peek
 * height is recomputed after the next layout pass whenever a state is rendered or the status bar
 * inset arrives, and dragging the sheet moves and fades the header views. Clicks and back presses
 * are forwarded to the view model: setup runs in onBeforeViewRestore, observing in onViewRestore,
 * and onInit only in onFirstViewRestore.
 */
package ru.belnolor.wallet.ui.common

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.ui.sheet.LockableBottomSheetBehavior
import ru.belnolor.core.ui.sheet.PeaksBottomSheetBehavior
import ru.belnolor.core.viewmodel.extensions.observeFlow
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.design_system.data.ComponentHeightMode
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.design_system.extensions.setHeightMode
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.disableChangeAnimations
import ru.belnolor.util.android.extensions.getTopMargin
import ru.belnolor.util.android.extensions.setElevation
import ru.belnolor.util.android.extensions.setInsetsListener
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.wallet.R
import ru.belnolor.wallet.databinding.FragmentHostWalletBinding
import ru.belnolor.wallet.presentation.common.WalletCommonViewCommand
import ru.belnolor.wallet.presentation.common.WalletCommonViewModel
import ru.belnolor.wallet.presentation.common.WalletCommonViewState
import ru.belnolor.wallet.presentation.common.data.WalletHeaderUiData
import ru.belnolor.wallet.ui.common.adapter.WalletRootAdapter

internal abstract class WalletCommonFragment : BaseFragment(R.layout.a) {
    /**
     * Each subclass provides this; it is first read when dataAdapter is created, which happens in
     * setupRecycler at the latest.
     */
    abstract val viewModel: WalletCommonViewModel

    private val viewBinding: FragmentHostWalletBinding by viewBinding(FragmentHostWalletBinding::bind)

    private val errorScreenPlugin: ErrorScreenPlugin by lazy { createErrorPlugin() }
    private val contentInsetPlugin: ContentInsetScreenPlugin by lazy { createContentInsetPlugin() }

    /**
     * Lazily created once per fragment object, so it outlives the view and is reattached to each
     * new RecyclerView in setupRecycler.
     */
    val dataAdapter: WalletRootAdapter by lazy { createAdapter() }

    /**
     * One behavior instance per fragment object; it is installed on frame in setupRecycler and
     * locked or unlocked on every rendered state.
     */
    private val bottomSheetBehavior: LockableBottomSheetBehavior<View> by lazy { createBottomSheetBehavior() }
    private val bottomSheetCallback: PeaksBottomSheetBehavior.BottomSheetCallback by lazy {
        createBottomSheetCallback()
    }

    /**
     * Holds the pending one-shot layout listener so it can be removed before a new one is added
     * and when the fragment stops.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private fun requireBinding(): FragmentHostWalletBinding = viewBinding

    private fun renderState(state: WalletCommonViewState) = requireBinding().run {
        // Each render can change the header's size, so the peek height is recomputed after the
        // layout pass this render triggers.
        addLayoutListener()

        dataAdapter.updateItems(state.uiItems)
        pageHeader.setExpanded(false)
        // The header form picks which views are shown; only the content form binds balance,
        // subtitle, extra info and background image.
        when (val data = state.walletHeaderUiData) {
            is WalletHeaderUiData.Content -> renderContent(data)
            is WalletHeaderUiData.Error -> renderError(data)
            is WalletHeaderUiData.Loading -> renderProgress(data)
        }
        // While isScrollContentDisabled is true the sheet is locked, whatever header form was
        // rendered.
        bottomSheetBehavior.setLocked(state.isScrollContentDisabled)
    }

    private fun FragmentHostWalletBinding.renderContent(data: WalletHeaderUiData.Content) {
        shineLoader.setVisible(false)
        secondShineLoader.setVisible(false)
        // firstText carries the error description, so it is hidden when content is shown.
        firstText.setVisible(false)
        chip.setData(data.backActionButton)
        pageHeader.setData(data.collapsedPageHeader)
        fourthText.bindText(data.balance.title)
        firstIcon.bindIcon(data.balance.icon)
        secondText.bindText(data.title)
        fifthText.bindText(data.subTitle)
        iconButton.bindIcon(data.additional?.icon)
        thirdText.bindText(data.additional?.title)
        // The second chip is shown only when a right action exists and is bound only then;
        // otherwise it keeps its last data while hidden.
        secondChip.setVisible(data.rightActionButton != null)
        if (data.rightActionButton != null) {
            secondChip.setData(data.rightActionButton)
        }
        topCropImage.bindIcon(data.backgroundImage)
        bindMainAction(data.mainActionButton, data.heightSpaceMainAction)
    }

    private fun FragmentHostWalletBinding.renderError(data: WalletHeaderUiData.Error) {
        shineLoader.setVisible(false)
        secondShineLoader.setVisible(false)
        secondChip.setVisible(false)
        chip.setData(data.backActionButton)
        secondText.bindText(data.title)
        // Description goes into firstText, which the content and loading forms hide again.
        firstText.bindText(data.description)
        // свернуто
        bottomSheetBehavior.state = 4
        bindMainAction(data.mainActionButton, data.heightSpaceMainAction)
    }

    private fun FragmentHostWalletBinding.renderProgress(data: WalletHeaderUiData.Loading) {
        firstText.setVisible(false)
        // The loading form hides the main action without calling bindMainAction, so spaceBottom
        // keeps the height set by the last content or error state.
        actionButton.setVisible(false)
        secondChip.setVisible(false)
        shineLoader.setVisible(true)
        secondShineLoader.setVisible(true)
        secondText.bindText(data.title)
        chip.setData(data.backActionButton)
    }

    private fun FragmentHostWalletBinding.bindMainAction(
        mainActionButton: ActionButtonWidgetUiData?,
        heightSpaceMainAction: ComponentHeightMode,
    ) {
        // Visibility follows whether a button exists; spaceBottom height and button data are
        // updated only when it does.
        actionButton.setVisible(mainActionButton != null)
        if (mainActionButton != null) {
            spaceBottom.setHeightMode(heightSpaceMainAction)
            actionButton.setData(mainActionButton, ::onMainActionClicked)
        }
    }

    /**
     * The click data is ignored; any main-action press asks the view model to retry failed loads.
     */
    private fun onMainActionClicked(data: ClickData) {
        viewModel.retryFailedLoads()
    }

    private fun setupClickListeners() {
        activity?.let {
            it.addBackPressedCallback(viewLifecycleOwner) { handleBackPressed() }
        }

        requireBinding().chip.setOnClickListener { onBackClick() }

        requireBinding().pageHeader.setLeftChipClickListener { onLeftChipClick() }
    }

    private fun setupRecycler() {
        requireBinding().run {
            // Only bottom insets are applied by the plugin; the top inset reaches onInsetsApplied
            // through the recycler's insets listener instead.
            contentInsetPlugin.attachContentView(requireBinding().recyclerView)
                .enableBottomInsetsOnly()
            recyclerView.run {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = dataAdapter
                overScrollMode = View.OVER_SCROLL_NEVER
                disableChangeAnimations()
                setInsetsListener(::onInsetsApplied)
            }

            (frame.layoutParams as CoordinatorLayout.LayoutParams).apply {
                // The callback is registered before the behavior is set on frame, so frame becomes
                // the sheet and its slides drive onSheetSlide.
                bottomSheetBehavior.apply {
                    // свернуто
                    state = 4
                    addBottomSheetCallback(bottomSheetCallback)
                }
                behavior = bottomSheetBehavior
            }

            contentLayout.apply {
                background = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.a))
                setElevation(
                    resources.getDimensionPixelSize(R.dimen.a),
                )
            }
        }
    }

    private fun setupChipListeners() {
        // The header's right chip and the footer chip both lead to onHeaderActionClick.
        requireBinding().pageHeader.setRightChipClickListener { onRightChipClick() }
        requireBinding().secondChip.setOnClickListener { onFooterClick() }
    }

    private fun onFooterClick() {
        viewModel.onHeaderActionClick()
    }

    private fun onRightChipClick() {
        viewModel.onHeaderActionClick()
    }

    private fun onInsetsApplied(insets: Insets) {
        // Only the top inset is used here, as the status bar height.
        applyStatusBarInset(insets.top)
    }

    /**
     * Пересчитывает peek height bottom sheet после ближайшего прохода layout,
     * затем снимает слушатель.
     */
    private fun addLayoutListener() {
        // Removing first keeps at most one listener pending, however often state and insets
        // arrive.
        removeLayoutListener()

        globalLayoutListener =
            ViewTreeObserver.OnGlobalLayoutListener {
                // Runs once: after the first layout pass it updates the peek height and
                // unregisters itself.
                updatePeekHeight()
                removeLayoutListener()
            }.also {
                requireBinding().firstLayout.viewTreeObserver.addOnGlobalLayoutListener(it)
            }
    }

    private fun removeLayoutListener() {
        // Also clears the field, so a later call removes nothing that is still registered.
        requireBinding().firstLayout.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        globalLayoutListener = null
    }

    private fun applyStatusBarInset(statusBarHeight: Int) = requireBinding().run {
        // The padding and header inset below change the layout, so the peek height is recomputed
        // after it settles.
        addLayoutListener()

        pageHeader.setTopInsets(statusBarHeight)
        secondFrame.setPadding(0, statusBarHeight, 0, 0)
        secondLayout.setPadding(0, statusBarHeight, 0, 0)
    }

    private fun updatePeekHeight() = requireBinding().run {
        val pageHeaderTopMargin = spaceTop.getTopMargin()
        val pageHeaderHeight = spaceTop.height
        // The sheet peeks up to the middle of spaceTop; e.g. root 2000, top margin 100, spaceTop
        // height 300 gives 2000 − (100 + 150) = 1750 px, with integer division on the half.
        val peekHeight = root.height - (pageHeaderTopMargin + pageHeaderHeight / 2)
        bottomSheetBehavior.peekHeight = peekHeight
    }

    private fun onSheetSlide(slideOffset: Float) = requireBinding().run {
        val pageHeaderHeight = pageHeader.height
        val spaceTopHeight = spaceTop.height

        // At offset 0 nothing moves; at 1 both layouts shift up by firstLayout minus spaceTop
        // height, e.g. (800 − 200) × −1 = −600 px.
        val translationValue = (firstLayout.height - spaceTopHeight) * -slideOffset
        firstLayout.translationY = translationValue
        secondLayout.translationY = translationValue

        pageHeader.alpha = slideOffset
        // At offset 0 the header is transparent and lifted by twice its height; at 1 it is opaque
        // and at 0; at 0.5 it is half visible and lifted by one height.
        pageHeader.translationY = (pageHeaderHeight * (slideOffset - 1)) * 2
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        setupRecycler()
        setupChipListeners()
        setupClickListeners()
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Only non-null states are rendered, and only while the view lifecycle is active.
        viewModel.viewStateLiveData
            .observeNotNull(viewLifecycleOwner, ::renderState)

        viewModel.viewCommands
            .observeFlow(viewLifecycleOwner, ::handleCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        // Initialization is requested only on the first view restore, not when the view is
        // recreated.
        viewModel.onInit()
    }

    private fun handleCommand(command: WalletCommonViewCommand) {
        // The when is the return value, so each branch yields Unit.
        return when (command) {
            is WalletCommonViewCommand.ShowError -> {
                errorScreenPlugin.showError(
                    uiError = command.uiError,
                    onActionOkClick = command.onActionOkClick,
                    dismissAction = command.dismissAction,
                )
            }

            is WalletCommonViewCommand.ScrollContentToTop -> {
                requireBinding().recyclerView.scrollToPosition(0)
                Unit
            }
        }
    }

    private fun handleBackPressed(): Boolean {
        // Back press asks the view model for onRetry and reports the press as handled by returning
        // true.
        viewModel.onRetry()
        return true
    }

    private fun onBackClick() {
        viewModel.onRetry()
    }

    private fun onLeftChipClick() {
        viewModel.onRetry()
    }

    override fun onStop() {
        super.onStop()
        // Drops any pending peek-height listener; the next rendered state or inset adds a new one.
        removeLayoutListener()
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached from the RecyclerView before the view
        // is destroyed.
        requireBinding().recyclerView.adapter = null
        super.onDestroyView()
    }

    override val plugins: List<ScreenPlugin> by lazy {
        // Built once on first access: subclass plugins come first, then the error and content
        // inset plugins.
        getExtraScreenPlugins() + listOf(
            errorScreenPlugin,
            contentInsetPlugin,
        )
    }

    /**
     * Subclasses override this to add screen plugins; it is read only once, when plugins is first
     * built.
     */
    open fun getExtraScreenPlugins(): List<ScreenPlugin> = emptyList()

    private fun createBottomSheetBehavior() = LockableBottomSheetBehavior<View>()

    private fun createBottomSheetCallback(): PeaksBottomSheetBehavior.BottomSheetCallback =
        object : PeaksBottomSheetBehavior.BottomSheetCallback() {
            // State changes are ignored; only slide offsets update the header.
            override fun onStateChanged(
                bottomSheet: View,
                newState: Int,
            ) {
            }

            override fun onSlide(
                bottomSheet: View,
                slideOffset: Float,
            ) {
                onSheetSlide(slideOffset)
            }
        }

    private fun createContentInsetPlugin(): ContentInsetScreenPlugin = ContentInsetScreenPlugin()

    /**
     * Item clicks go straight to the view model's onItemClick.
     */
    private fun createAdapter(): WalletRootAdapter = WalletRootAdapter(viewModel::onItemClick)

    /**
     * Errors are shown as a sheet dialog, and the plugin reads the fragment's context through
     * getContext each time it needs one, which may be null when detached.
     */
    private fun createErrorPlugin() =
        ErrorScreenPlugin(
            style = DialogStyle.Sheet,
            contextProvider = ::getContext,
        )
}
