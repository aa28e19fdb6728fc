/*
 * Bottom-sheet screen that shows a vertical problem list, a horizontal strip of selected problems,
 * an optional text input and an action button, all driven by ReviewProblemsViewModel. Each
 * viewState emission redraws every part of the screen, and viewCommands carries one-off actions
 * such as focus changes, scrolling, dialogs and leaving the sheet. User events go back to the view
 * model: clicks, text, focus, back presses, keyboard visibility and list touches. onSheetReady
 * starts the view model with onInit, and onHidden ends it with onExit. The scroll listener is
 * added in onStart and removed in onStop.
 */
package ru.belnolor.review_problems.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.recycler.TopContentDividerDecorator
import ru.belnolor.components.sheets.single_sheet.SheetLockState
import ru.belnolor.components.sheets.single_sheet.SheetLockStrategy
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.keyboard.extenstion.observeKeyboardVisibility
import ru.belnolor.review_problems.R
import ru.belnolor.review_problems.databinding.FragmentReviewProblemsBinding
import ru.belnolor.review_problems.presentation.ReviewProblemsViewCommand
import ru.belnolor.review_problems.presentation.ReviewProblemsViewModel
import ru.belnolor.review_problems.presentation.data.ReviewProblemsActionState
import ru.belnolor.review_problems.presentation.data.ReviewProblemsHeadState
import ru.belnolor.review_problems.presentation.data.ReviewProblemsInputState
import ru.belnolor.review_problems.ui.adapter.ReviewProblemsAdapter
import ru.belnolor.review_problems.ui.adapter.ReviewSelectedProblemsAdapter
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.disableOverScroll
import ru.belnolor.util.android.extensions.setGone
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.KeyboardScreenPlugin
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.recycler.UiData

internal class ReviewProblemsFragment : SingleSheetFragment(
    R.layout.fragment_review_problems,
    statusBarIconsStrategy = SingleSheetFragment.StatusBarIconsStrategy.WhiteIfWasWhite
) {

    private val viewModel: ReviewProblemsViewModel by viewModel()

    /**
     * Binds the R.id.container view rather than the fragment root, so every view reached through
     * viewBinding must live inside that container.
     */
    private val viewBinding: FragmentReviewProblemsBinding by viewBinding(
        FragmentReviewProblemsBinding::bind,
        R.id.container
    )

    /**
     * Each lazy plugin is first built when createExtraBehaviors reads it, and the same instance is
     * later used by the observers and listeners below.
     */
    private val keyboardPlugin by lazy { createKeyboardPlugin() }
    private val dialogPlugin by lazy { createDialogPlugin() }

    private val dataAdapter by lazy { createDataAdapter() }
    private val selectedProblemsAdapter by lazy { createSelectedProblemsAdapter() }
    private val layoutManager by lazy { createLayoutManager() }
    private val dataScrollListener by lazy { createDataScrollListener() }

    private val contentInsetPlugin by lazy { createContentInsetPlugin() }

    /**
     * Reading the lazy properties here creates the plugins, so the base class and this fragment
     * share the same three objects.
     */
    override fun createExtraBehaviors(): List<ScreenPlugin> =
        listOf(keyboardPlugin, dialogPlugin, contentInsetPlugin)

    override fun onViewRestore() {
        super.onViewRestore()

        // observeNotNull skips null states, and every non-null state sets all views again rather
        // than only the changed ones.
        viewModel.viewState.observeNotNull(viewLifecycleOwner) { state ->
            viewBinding.run {
                toolbar.setTitle(state.title)

                val inputState = state.inputState
                // Gone hides both the spacer and the input, and Visible applies the hint and
                // maximum length before showing them.
                when (inputState) {
                    is ReviewProblemsInputState.Gone -> {
                        spacer.setVisible(false)
                        inputView.setVisible(false)
                    }
                    is ReviewProblemsInputState.Visible -> inputView.run {
                        setHint(inputState.hint)
                        setMaxLength(inputState.max)
                        setVisible(true)
                        spacer.setVisible(true)
                    }
                }

                actionButton.setTitle(state.actionState.title)

                // The content panel is hidden only when the action state is Gone, and the footer
                // is removed only when the head state is Gone.
                contentLayout.setVisible(state.actionState !is ReviewProblemsActionState.Gone)
                footerLayout.setGone(state.headState is ReviewProblemsHeadState.Gone)

                loaderView.setVisible(state.loading)
                dataAdapter.setItems(state.problemsUiItems)
                // The placeholder image follows its own flag and does not depend on whether
                // problemsUiItems is empty.
                imageView.setVisible(state.dataPlaceholder)

                selectedProblemsAdapter.updateItems(state.selectedUiItems)
                // The horizontal strip is hidden whenever the selection list is empty, for example
                // after the last selected problem is removed.
                recyclerView.setVisible(state.selectedUiItems.isNotEmpty())

                // The lock is applied again on every state, so sheetLocked from the latest state
                // always wins.
                applyLockState(SheetLockState(state.sheetLocked, SheetLockStrategy.LockSheet))

                // Bottom insets go to the list only while the action panel is hidden by the check
                // above, so the list reaches the bottom edge only when no button sits there. Top
                // insets are always off.
                contentInsetPlugin
                    .attachContentView(sheetRecyclerView)
                    .setInsetsEnabled(
                        isTopInsetsEnabled = false,
                        isBottomInsetsEnabled = state.actionState is ReviewProblemsActionState.Gone
                    )
            }
        }
        viewModel.viewCommands.observeNotNull(viewLifecycleOwner) { command ->
            viewBinding.run {
                when (command) {
                    is ReviewProblemsViewCommand.Exit -> {
                        // Focus moves to the container so inputView loses it. Its focus listener
                        // then detaches the keyboard plugin as well, and only after that is the
                        // fragment removed.
                        keyboardPlugin.detachFromView()
                        container.requestFocus()
                        removeFragmentSafely()
                    }
                    is ReviewProblemsViewCommand.CollapseSheet -> {
                        // Same focus hand-off as Exit, but the sheet is hidden first; the hidden
                        // sheet then reports onHidden.
                        keyboardPlugin.detachFromView()
                        container.requestFocus()
                        hide()
                    }
                    is ReviewProblemsViewCommand.ClearFocus -> {
                        keyboardPlugin.detachFromView()
                        container.requestFocus()
                    }
                    is ReviewProblemsViewCommand.ScrollToTop -> {
                        sheetRecyclerView.scrollToPosition(0)
                    }
                    is ReviewProblemsViewCommand.ClearInput -> {
                        inputView.clearText()
                        container.requestFocus()
                    }
                    is ReviewProblemsViewCommand.ShowDialog -> {
                        // Only elements that are UiData reach the dialog. Any other element in
                        // command.uiData is dropped.
                        dialogPlugin.showItems(command.uiData.filterIsInstance<UiData>(), command.clickAction)
                    }
                }
            }
        }
    }

    override fun initUi() {
        super.initUi()

        // If the fragment has no activity at this point, neither the back-press nor the keyboard
        // callback is registered.
        activity?.run {
            addBackPressedCallback(viewLifecycleOwner) {
                viewModel.onCloseClick()
            }
            // Keyboard visibility is forwarded as onFocusChanged, so the view model treats an open
            // keyboard as focus.
            observeKeyboardVisibility(requireView(), viewLifecycleOwner) {
                viewModel.onFocusChanged(it)
            }
        }

        viewBinding.run {
            toolbar.setOnActionCloseClickListener {
                viewModel.onCloseClick()
            }
            // The throttled listener keeps rapid repeated taps from sending several
            // onActionButtonClick calls.
            actionButton.setThrottledClickListener {
                viewModel.onActionButtonClick()
            }

            sheetRecyclerView.run {
                // The label is needed because inside run the bare name layoutManager means the
                // RecyclerView's own property, not the fragment's lazy manager.
                layoutManager = this@ReviewProblemsFragment.layoutManager
                adapter = dataAdapter
                addItemDecoration(ItemSpacingDecorator(dimenPx(R.dimen.item_spacing)))
                addItemDecoration(TopContentDividerDecorator(requireContext()))
                disableOverScroll()
                // Notifies the view model on every touch on the list and returns false,
                // so RecyclerView still handles these events itself.
                setOnTouchListener { _, _ ->
                    viewModel.clearFocus()
                    false
                }
            }

            // Selected problems are shown as a horizontal row below or beside the main list, using
            // a fresh LinearLayoutManager.
            recyclerView.run {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = selectedProblemsAdapter
                disableOverScroll()
            }

            inputView.run {
                setInputListener { viewModel.onInputChanged(it) }
                // The keyboard plugin follows inputView focus: it is attached while the input has
                // focus and detached when the focus moves, for example to container.
                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        keyboardPlugin.attachToView(inputView)
                    } else {
                        keyboardPlugin.detachFromView()
                    }
                }
            }
        }
    }

    /**
     * Reached after the CollapseSheet command hides the sheet, so closing by collapse ends in
     * onExit.
     */
    override fun onHidden() {
        viewModel.onExit()
    }

    /**
     * onInit is called only once the sheet is ready, so the first state arrives for a prepared
     * sheet.
     */
    override fun onSheetReady() {
        super.onSheetReady()
        viewModel.onInit()
    }

    override fun onStart() {
        super.onStart()

        // Adding in onStart and removing in onStop keeps one listener registered while the
        // fragment is started, and none after it stops.
        viewBinding.sheetRecyclerView.addOnScrollListener(dataScrollListener)
    }

    override fun onStop() {
        super.onStop()

        viewBinding.sheetRecyclerView.removeOnScrollListener(dataScrollListener)
    }

    /**
     * These are extension functions inside the class, so they can reach private members such as
     * viewModel and viewBinding.
     */
    private companion object {
        fun ReviewProblemsFragment.createKeyboardPlugin() = KeyboardScreenPlugin()

        fun ReviewProblemsFragment.createDialogPlugin() =
            DialogScreenPlugin({ context }, DialogStyle.Sheet)

        /**
         * Both adapters send their item clicks to the same viewModel::onActionClick, so a tap in
         * the list and a tap in the strip use one handler.
         */
        fun ReviewProblemsFragment.createDataAdapter() =
            ReviewProblemsAdapter(viewModel::onActionClick)

        fun ReviewProblemsFragment.createSelectedProblemsAdapter() =
            ReviewSelectedProblemsAdapter(viewModel::onActionClick)

        fun ReviewProblemsFragment.createLayoutManager() = LinearLayoutManager(context)

        // Raises the content panel while the list can still be scrolled down
        fun ReviewProblemsFragment.createDataScrollListener(): RecyclerView.OnScrollListener {
            // The elevation is read once when the listener is built, which happens lazily on the
            // first onStart.
            val elevation = resources.getDimension(R.dimen.content_elevation)

            return object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // canScrollVertically(1) checks for content below the viewport. In the middle
                    // of a long list the panel gets the elevation dimension, and once the last
                    // item is fully shown it drops to 0f.
                    val canScrollVertically = recyclerView.canScrollVertically(1)
                    viewBinding.contentLayout.elevation = if (canScrollVertically) elevation else 0f
                }
            }
        }

        fun ReviewProblemsFragment.createContentInsetPlugin() = ContentInsetScreenPlugin()
    }
}
