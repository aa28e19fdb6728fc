/*
 * Hosts a wallet screen made of a collapsible header above a scrolling list that sits in a bottom
 * sheet. It passes every user action, slide offset, inset, font scale and root height to an
 * abstract view model that subclasses supply. Views are set up in onBeforeViewRestore.
 * onViewRestore then subscribes to view state, which renders the header texts, icons and list, and
 * to one-off commands, which resize the header and sheet, move the header while scrolling, show
 * errors or scroll to the top. onFirstViewRestore calls onInit. A one-shot global layout listener
 * reports the root height again once the root has been laid out.
 */
package ru.belnolor.wallet.ui.common

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.ui.sheet.LockableBottomSheetBehavior
import ru.belnolor.core.ui.sheet.PeaksBottomSheetBehavior
import ru.belnolor.core.viewmodel.extensions.observeFlow
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.setInsetsListener
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.setCorners
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawableForView
import ru.belnolor.wallet.R
import ru.belnolor.wallet.databinding.FragmentHostWalletOldBinding
import ru.belnolor.wallet.presentation.common.old.OldWalletCommonViewCommand
import ru.belnolor.wallet.presentation.common.old.OldWalletCommonViewModel
import ru.belnolor.wallet.presentation.common.old.OldWalletCommonViewState
import ru.belnolor.wallet.ui.common.adapter.WalletRootAdapter
import ru.belnolor.util.android.utils.drawable.DrawableStroke
import ru.belnolor.design_system.Dimens
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.android.extensions.disableChangeAnimations

@Deprecated("")
internal abstract class OldWalletCommonFragment : BaseFragment(R.layout.fragment_host_wallet_old) {

    /**
     * Binds to the layout passed to the BaseFragment constructor.
     */
    private val viewBinding: FragmentHostWalletOldBinding by viewBinding(FragmentHostWalletOldBinding::bind)

    private val errorPlugin: ErrorScreenPlugin by lazy { createErrorPlugin() }
    private val contentInsetPlugin: ContentInsetScreenPlugin by lazy { createContentInsetPlugin() }
    /**
     * Creating the adapter reads viewModel, so a subclass must have viewModel ready before the
     * first access, which is setupRecycler. The adapter is a fragment property and outlives each
     * view.
     */
    val dataAdapter: WalletRootAdapter by lazy { createDataAdapter() }
    /**
     * Attached to frame in setupRecycler and locked from renderState while a data error is shown.
     */
    private val bottomSheetBehavior by lazy { createBottomSheetBehavior() }
    private val bottomSheetCallback by lazy { createBottomSheetCallback() }

    /**
     * Kept so the listener can be unregistered either after it fires or in onStop, whichever comes
     * first.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    abstract val viewModel: OldWalletCommonViewModel

    /**
     * Builds a new list on each read, with subclass plugins first, then the error and inset
     * plugins.
     */
    override val plugins: List<ScreenPlugin>
        get() = extraItems + listOf(errorPlugin, contentInsetPlugin)

    /**
     * Subclasses override this to add screen plugins.
     */
    open val extraItems: List<ScreenPlugin> get() = emptyList()

    override fun onViewRestore() {
        super.onViewRestore()

        // Both subscriptions are tied to the view lifecycle, so they end when the view is
        // destroyed.
        viewModel.viewStateLiveData.observeNotNull(viewLifecycleOwner, ::onViewState)
        viewModel.commands.observeFlow(viewLifecycleOwner, ::onViewCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()

        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        setupRecycler()
        setupButtons()
        setupListeners()
    }

    override fun onStop() {
        super.onStop()
        // If the view stops before its first layout pass, the peek height is not measured again by
        // the listener.
        removeLayoutListener()
    }

    override fun onDestroyView() {
        // Detaches the long-lived adapter from the RecyclerView before the view goes away.
        viewBinding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun updatePeekHeight() {
        // Called before layout, the root height is still 0; onGlobalLayout sends the measured
        // value afterwards.
        viewModel.onRootHeightChanged(viewBinding.root.height)
    }

    private fun onViewState(viewState: OldWalletCommonViewState) {
        renderState(viewState)
    }

    private fun onViewCommand(command: OldWalletCommonViewCommand) {
        handleCommand(command)
    }

    private fun handleCommand(command: OldWalletCommonViewCommand) {
        when (command) {
            is OldWalletCommonViewCommand.SetContentHeight -> {
                applyContentHeight(command)
            }

            is OldWalletCommonViewCommand.ShowError -> {
                errorPlugin.showError(
                    uiError = command.uiError,
                    onActionOkClick = command.onActionOkClick,
                    dismissAction = command.dismissAction,
                )
            }

            is OldWalletCommonViewCommand.ScrollContentToTop -> {
                // Jumps straight to the first item without a smooth scroll.
                viewBinding.recyclerView.scrollToPosition(0)
            }

            is OldWalletCommonViewCommand.SetScrollOffset -> {
                applyScrollOffset(command)
            }
        }
    }

    private fun removeLayoutListener() {
        viewBinding.root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        layoutListener = null
    }

    private fun applyContentHeight(cmd: OldWalletCommonViewCommand.SetContentHeight) {
        with(viewBinding) {
            // The header gets headerHeight and the sheet container gets maxContentHeight. The
            // status bar height becomes top padding so that content stays below the status bar.
            firstLayout.setViewHeight(cmd.headerHeight)
            frame.setViewHeight(cmd.maxContentHeight)
            bottomSheetBehavior.setPeekHeight(cmd.peekHeightSheet)
            pageHeader.setTopInsets(cmd.statusBarHeight)
            secondFrame.setPadding(0, cmd.statusBarHeight, 0, 0)
            thirdLayout.setPadding(0, cmd.statusBarHeight, 0, 0)
        }
    }

    private fun applyScrollOffset(cmd: OldWalletCommonViewCommand.SetScrollOffset) {
        with(viewBinding) {
            // The expanded header and thirdLayout move by the same amount; the collapsed header
            // has its own fade and shift.
            firstLayout.translationY = cmd.headerTranslationY
            thirdLayout.translationY = cmd.headerTranslationY
            pageHeader.alpha = cmd.collapsedHeaderAlpha
            pageHeader.translationY = cmd.collapsedHeaderTranslationY
        }
    }

    private fun renderState(state: OldWalletCommonViewState) {
        viewBinding.run {
            // Only UiData items reach the adapter; any other item types in uiItems are dropped.
            dataAdapter.updateItems(state.uiItems.filterIsInstance<UiData>())
            // Forces the page header collapsed on every render.
            pageHeader.setExpanded(false)

            state.walletHeaderUiData.let {
                pageHeader.setData(it.collapsedPageHeader)
                topCropImage.bindIcon(it.backgroundImage)
                chip.setData(it.backActionButton)
                fifthText.bindText(it.walletBalanceTitle)
                firstIcon.bindIcon(it.walletBalanceIcon)
                thirdText.bindText(it.headerTitle)

                // With no subtitle the subtitle text is cleared; the color is only replaced when a
                // subtitle is bound.
                sixthText.bindText(it.walletBalanceSubtitle?.text)
                // Example: a subtitle with text and colors sets both; a null subtitle clears the
                // text and keeps the last color.
                it.walletBalanceSubtitle?.let { balanceSubtitle ->
                    sixthText.setTextColor(sixthText.buildColorStateList(balanceSubtitle.colors))
                }

                iconButton.bindIcon(it.headerAdditional?.icon)
                fourthText.bindText(it.headerAdditional?.title)
                actionText.bindText(it.mainActionButton?.title)
                // Rebound on every render. It reads the state captured at that render, so a click
                // uses the latest clickData, and it does nothing when the button or its clickData
                // is null.
                actionText.setThrottledClickListener {
                    val clickData = state.walletHeaderUiData.mainActionButton?.clickData ?: return@setThrottledClickListener
                    viewModel.onItemClick(clickData)
                }
                secondText.bindText(it.errorTitle)
                firstText.bindText(it.errorActionTitle)

                // The second chip is shown only when a right action button is present.
                it.rightActionButton?.let { rightActionButton ->
                    secondChip.setData(rightActionButton)
                    secondChip.setVisible(true)
                } ?: secondChip.setVisible(false)
            }

            // Example: with an error during loading, the sheet is locked, the error layout is
            // hidden and the loader and second icon are shown. With an error after loading ends,
            // the error layout appears and the loader hides.
            bottomSheetBehavior.setLocked(state.isDataErrorEnabled)
            secondLayout.setVisible(state.isDataErrorEnabled && !state.isDataLoading)
            shineLoader.setVisible(state.isDataLoading)
            secondIcon.setVisible(state.isDataLoading)
        }
    }

    private fun setupListeners() {
        // The system back press is always consumed and treated the same as the back chip: both
        // call onRetryClick.
        activity?.addBackPressedCallback(viewLifecycleOwner, ::onBackPressed)
        viewBinding.chip.setOnClickListener(::onBackClick)
        viewBinding.pageHeader.setLeftChipClickListener(::onLeftChipClick)
    }

    private fun setupRecycler() {
        viewBinding.apply {
            // Sends the font scale before the list and sheet are configured.
            updateFontScale()
            // Only the bottom inset is applied to the list.
            contentInsetPlugin
                .attachContentView(recyclerView)
                .enableBottomInsetsOnly()
            recyclerView.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = dataAdapter
                overScrollMode = View.OVER_SCROLL_NEVER
                disableChangeAnimations()
                // The top inset is forwarded to the view model as a scroll-top value.
                setInsetsListener(::onInsetsChanged)
            }

            // The cast requires frame to be a direct child of a CoordinatorLayout.
            val layoutParams = frame.layoutParams as CoordinatorLayout.LayoutParams
            bottomSheetBehavior.apply {
                setState(4)
                addBottomSheetCallback(bottomSheetCallback)
            }

            // The sheet state and callback are set before the behavior is attached to the frame.
            layoutParams.behavior = bottomSheetBehavior
            updatePeekHeight()

            contentLayout.apply {
                // Gives the sheet content its own background color and rounded corners.
                background = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.wallet_content_background))
                setCorners(resources.getDimensionPixelSize(R.dimen.wallet_content_corner_radius))
            }

            // Re-measures the peek height once after the first layout pass
            val listener = ViewTreeObserver.OnGlobalLayoutListener(::onGlobalLayout)
            // Registered after the behavior is attached, so the later height report applies to a
            // sheet that is already configured.
            viewBinding.root.viewTreeObserver.addOnGlobalLayoutListener(listener)
            layoutListener = listener
        }
    }

    private fun setupButtons() {
        viewBinding.pageHeader.setRightChipClickListener(::onRightChipClick)
        viewBinding.secondChip.setOnClickListener(::onCloseClick)
        // firstText and actionText get backgrounds built from identical parameters: button color,
        // a dimen1 stroke and sheet-radius corners.
        viewBinding.firstText.background = viewBinding.firstText.buildDrawableForView(
            DrawableParams(
                defaultValue = R.color.wallet_button_background,
                stroke = DrawableStroke(Dimens.dimen1, R.color.wallet_button_stroke),
                corners = DrawableCorners(Corner.sheetRadius),
            ),
        )
        viewBinding.actionText.background = viewBinding.firstText.buildDrawableForView(
            DrawableParams(
                defaultValue = R.color.wallet_button_background,
                stroke = DrawableStroke(Dimens.dimen1, R.color.wallet_button_stroke),
                corners = DrawableCorners(Corner.sheetRadius),
            ),
        )
        // The error button asks the view model to make sure the data is loaded.
        viewBinding.firstText.setOnClickListener(::onBottomButtonClick)
    }

    /**
     * Assigning the layout params back, instead of only changing the height field, makes the view
     * request a new layout.
     */
    private fun View.setViewHeight(value: Int) {
        val layoutParams = this.layoutParams
        layoutParams.height = value
        this.layoutParams = layoutParams
    }

    /**
     * The right header chip and the close chip both lead to onActionClick.
     */
    private fun onRightChipClick() {
        viewModel.onActionClick()
    }

    /**
     * The left header chip, the back chip and the system back press all lead to onRetryClick.
     */
    private fun onLeftChipClick() {
        viewModel.onRetryClick()
    }

    private fun onCloseClick(v: View) {
        viewModel.onActionClick()
    }

    private fun onBackPressed(): Boolean {
        viewModel.onRetryClick()
        return true
    }

    private fun onBackClick(v: View) {
        viewModel.onRetryClick()
    }

    private fun onBottomButtonClick(v: View) {
        viewModel.ensureDataLoaded()
    }

    /**
     * Only the top inset is reported; the other edges are ignored here.
     */
    private fun onInsetsChanged(insets: Insets) {
        viewModel.onScrollTopChanged(insets.top)
    }

    /**
     * Runs once: it reports the measured root height and then unregisters itself.
     */
    private fun onGlobalLayout() {
        updatePeekHeight()
        removeLayoutListener()
    }

    private fun updateFontScale() {
        viewModel.onFontScaleChanged(resources.configuration.fontScale)
    }

    private fun createErrorPlugin(): ErrorScreenPlugin {
        // Passes getContext as a function, so the plugin reads the context when it needs it rather
        // than once at creation.
        return ErrorScreenPlugin(style = DialogStyle.Sheet, contextProvider = ::getContext)
    }

    private fun createContentInsetPlugin(): ContentInsetScreenPlugin {
        return ContentInsetScreenPlugin()
    }

    private fun createDataAdapter(): WalletRootAdapter {
        // Item clicks from the list go straight to the view model.
        return WalletRootAdapter(viewModel::onItemClick)
    }

    private fun createBottomSheetBehavior(): LockableBottomSheetBehavior<View> {
        return LockableBottomSheetBehavior()
    }

    private fun createBottomSheetCallback(): PeaksBottomSheetBehavior.BottomSheetCallback {
        return object : PeaksBottomSheetBehavior.BottomSheetCallback() {
            /**
             * Every slide offset goes to the view model; state changes are ignored.
             */
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                viewModel.onSlideOffsetChanged(slideOffset)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) = Unit
        }
    }
}
