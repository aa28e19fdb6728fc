/*
 * Shows rating details as a bottom sheet over a list, driven by a view model whose state updates
 * the header, the list items and a loader, and whose commands show errors or scroll the list. The
 * view model is built lazily from the start parameters in the arguments and observes the fragment
 * lifecycle. The sheet's height and peek height are computed from the root height, the stored top
 * inset and the expandable flag from the state. Insets, each state update and the first global
 * layout all recompute that height, so it catches up once the root has been measured.
 */
package ru.belnolor.profile_rating.ui.rating_details

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.parameter.ParametersHolder
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.createArguments
import ru.belnolor.core.ui.sheet.LockableBottomSheetBehavior
import ru.belnolor.core.ui.sheet.PeaksBottomSheetBehavior
import ru.belnolor.core.viewmodel.extensions.observeFlow
import ru.belnolor.design_system.Dimens
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.databinding.FragmentRatingDetailsBinding
import ru.belnolor.profile_rating.navigation.params.RatingDetailsStartParams
import ru.belnolor.profile_rating.presentation.rating_details.RatingDetailsViewCommand
import ru.belnolor.profile_rating.presentation.rating_details.RatingDetailsViewModel
import ru.belnolor.profile_rating.presentation.rating_details.RatingDetailsViewState
import ru.belnolor.profile_rating.ui.rating_details.adapter.RatingDetailsAdapter
import ru.belnolor.util.android.extensions.setInsetsListener
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.extensions.setCorners
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.plugins.ScreenPlugin

internal class RatingDetailsFragment : BaseFragment(R.layout.g) {

    private var topInset = 0
    private var isExpandable = false
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Created on first access with the start params as Koin parameters; the same access registers
     * it as a lifecycle observer, so that happens exactly once.
     */
    private val viewModel: RatingDetailsViewModel by lazy {
        getViewModel<RatingDetailsViewModel>(parameters = { createParametersHolder() }).also {
            lifecycle.addObserver(it)
        }
    }

    private val viewBinding: FragmentRatingDetailsBinding by viewBinding(FragmentRatingDetailsBinding::bind)

    private val dataAdapter by lazy { createAdapter() }

    private val bottomSheetBehavior: LockableBottomSheetBehavior<*> by lazy { createBottomSheetBehavior() }
    private val bottomSheetCallback: PeaksBottomSheetBehavior.BottomSheetCallback by lazy { createBottomSheetCallback() }

    private val errorPlugin: ErrorScreenPlugin by lazy { createErrorPlugin() }
    private val contentInsetPlugin: ContentInsetScreenPlugin by lazy { createContentInsetPlugin() }

    /**
     * Built during construction, so both lazy plugins are created here; the error plugin only
     * reads context later through its provider lambda, so no view or context is needed yet.
     */
    private val screenPlugins: List<ScreenPlugin> = listOf(
        errorPlugin,
        contentInsetPlugin
    )

    override val plugins: List<ScreenPlugin>
        get() = screenPlugins

    override fun onViewRestore() {
        super.onViewRestore()

        viewModel.stateFlow.observeFlow(
            owner = viewLifecycleOwner,
            observer = ::renderState
        )

        viewModel.commandFlow.observeFlow(
            owner = viewLifecycleOwner,
            observer = ::handleCommand
        )
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()

        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        // Only the bottom inset is handed to the plugin; the top inset is kept for sizing the
        // sheet instead.
        contentInsetPlugin.attachContentView(viewBinding.recyclerView).enableBottomInsetsOnly()

        viewBinding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = dataAdapter
            setupDefaults()

            setInsetsListener { insets ->
                applyInsets(this, insets)
            }
        }

        viewBinding.frameLayout.apply {
            (layoutParams as CoordinatorLayout.LayoutParams).apply {
                bottomSheetBehavior.apply {
                    // collapsed
                    state = 4
                    setBottomSheetCallback(bottomSheetCallback)
                }.also {
                    // Installing the behavior on the layout params lets the CoordinatorLayout
                    // drive the frame layout as a sheet.
                    behavior = it
                }
            }
        }

        // Before the first layout the root height is 0, so this call does nothing and the global
        // layout listener below retries once the root is measured.
        updateSheetHeight()

        viewBinding.ratingHeader.apply {
            setLeftChipClickListener { goBack() }
            setSelectedPrevLevelListener(viewModel::onPreviousLevel)
            setSelectedNextLevelListener(viewModel::onNextLevel)
            setActionClickListener(viewModel::onClick)
        }

        viewBinding.constraintLayout.background = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.a))
        updateRoundedCorners(true)

        // Fires after a layout pass, recomputes the height and then removes itself, so it runs at
        // most once; onStop also removes it if it has not fired yet.
        val listener = ViewTreeObserver.OnGlobalLayoutListener { onGlobalLayout() }

        viewBinding.root
            .viewTreeObserver
            .addOnGlobalLayoutListener(listener)

        globalLayoutListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The callback touches viewBinding in onSlide, so it is detached before the behavior can
        // report slides without a view.
        bottomSheetBehavior.setBottomSheetCallback(null)
    }

    override fun onStop() {
        super.onStop()

        removeGlobalLayoutListener()
    }

    private fun renderState(state: RatingDetailsViewState) {
        // Set before updateSheetHeight so the height just below uses the new flag.
        isExpandable = state.ratingHeaderData.isScrollableEnabled
        viewBinding.ratingHeader.setData(state.ratingHeaderData)
        updateSheetHeight()
        dataAdapter.updateItems(state.uiItems)
        viewBinding.shineLoader.setVisible(state.isLockScreenLoaderEnabled)
    }

    private fun handleCommand(command: RatingDetailsViewCommand) {
        when (command) {
            is RatingDetailsViewCommand.ShowError -> errorPlugin.showError(command.uiError, onActionClick = command.onActionClick)
            is RatingDetailsViewCommand.ScrollToTop -> scrollToPosition(0)
            is RatingDetailsViewCommand.ScrollToFaq -> scrollToFaq(command.position)
        }
    }

    /**
     * Only the bottom inset becomes list padding; the top inset is stored and taken off the sheet
     * height.
     */
    private fun applyInsets(recyclerView: RecyclerView, insets: Insets) {
        topInset = insets.top
        val bottomInset = insets.bottom
        recyclerView.setPadding(
            recyclerView.paddingLeft,
            recyclerView.paddingTop,
            recyclerView.paddingRight,
            bottomInset
        )

        updateSheetHeight()
    }

    private fun goBack() {
        activity?.onBackPressed()
    }

    private fun onGlobalLayout() {
        updateSheetHeight()
        removeGlobalLayoutListener()
    }

    /**
     * The sheet is expanded first so the target row is shown in the taller sheet rather than the
     * collapsed one.
     */
    private fun scrollToFaq(position: Int) {
        expandSheet()
        scrollToPositionWithOffset(position, 0)
    }

    private fun removeGlobalLayoutListener() {
        viewBinding.root
            .viewTreeObserver
            .removeOnGlobalLayoutListener(globalLayoutListener)

        globalLayoutListener = null
    }

    private fun scrollToPosition(position: Int) {
        viewBinding.recyclerView.scrollToPosition(position)
    }

    private fun scrollToPositionWithOffset(position: Int, offset: Int) {
        viewBinding.recyclerView.apply {
            // The plain scroll is followed by an offset scroll so the target row ends up aligned
            // with the top edge of the list.
            scrollToPosition(position)
            (layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(position, offset)
        }
    }

    /**
     * The corners are cleared only when the sheet is fully expanded, as reported by onSlide.
     */
    private fun updateRoundedCorners(isRounded: Boolean) {
        val rounding = if (isRounded) {
            resources.getDimensionPixelSize(R.dimen.a)
        } else {
            0
        }
        viewBinding.constraintLayout.setCorners(rounding)
    }

    /**
     * Example: with root height 2000, BOTTOM_OFFSET 200, TOP_OFFSET 600 and topInset 50,
     * collapsedHigh is 1800, minOffset is 1750 and expandedHigh is 1350, so the frame is 1350 tall
     * when expandable and 1750 when not, while the peek height stays 1750 either way.
     */
    private fun updateSheetHeight() {
        viewBinding.root.height.takeIf { it != 0 }?.run {
            val collapsedHigh = this - BOTTOM_OFFSET
            val minOffset = collapsedHigh - topInset
            val expandedHigh = this - TOP_OFFSET - topInset
            val visibilityHigh = if (isExpandable) expandedHigh else minOffset
            // Returning when nothing changed avoids reassigning layoutParams, which would request
            // another layout on every state or inset update.
            if (viewBinding.frameLayout.height == visibilityHigh) {
                return
            }

            viewBinding.frameLayout.apply {
                (layoutParams as CoordinatorLayout.LayoutParams).apply {
                    height = visibilityHigh
                }.also {
                    // The params are assigned back so the new height triggers a layout request.
                    layoutParams = it
                }
            }
            // The peek height is always minOffset, whatever the expandable flag.
            bottomSheetBehavior.peekHeight = minOffset
        }
    }

    private fun expandSheet() {
        // expanded
        bottomSheetBehavior.state = 3
    }

    private fun createParametersHolder(): ParametersHolder = parametersOf(
        requireStartParams<RatingDetailsStartParams>()
    )

    private fun createBottomSheetBehavior() = LockableBottomSheetBehavior<View>()

    private fun createBottomSheetCallback() =
        object : PeaksBottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Grows linearly with the slide: 0 when collapsed (slideOffset 0), the full
                // BOTTOM_OFFSET minus TOP_OFFSET at 1, and half that difference at 0.5.
                val topOffset = (BOTTOM_OFFSET - TOP_OFFSET) * slideOffset
                viewBinding.ratingHeader.applySlideOffset(slideOffset, topOffset)

                // Only an exact 1f counts as expanded, so corners stay rounded during any part of
                // the slide.
                val isExpanded = slideOffset == 1f
                updateRoundedCorners(!isExpanded)
            }
        }

    private fun createContentInsetPlugin() = ContentInsetScreenPlugin()

    private fun createAdapter() = RatingDetailsAdapter(viewModel::onClick)

    private fun createErrorPlugin() = ErrorScreenPlugin(
        style = DialogStyle.Sheet,
        contextProvider = { context }
    )

    companion object {
        // The params go into the arguments, where createParametersHolder reads them back when the
        // view model is first built.
        fun create(params: RatingDetailsStartParams): Fragment {
            return RatingDetailsFragment().apply {
                arguments = createArguments(params)
            }
        }

        // These two offsets set the sheet's expanded and collapsed heights and the range of the
        // header's slide offset.
        private val TOP_OFFSET = Dimens.dimen214
        private val BOTTOM_OFFSET = Dimens.dimen72
    }
}
