/*
 * Shows a rating screen as a two-column list driven by RatingViewModel. Each emitted state redraws
 * the list, placeholder, progress bar and toolbar icon, while one-off commands show errors, open
 * or close a bottom sheet, or close the activity. Taps on list items, the toolbar's right icon and
 * the sheet's action all go back to the view model. The adapter, both plugins and the inset
 * manager are built lazily on first use, and the overridden hooks wire the view model and views.
 */
package ru.belnolor.rating.ui.details

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import org.koin.core.parameter.b
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.utils.ContentInsetManager
import ru.belnolor.components.view.delegate.DividerViewDelegate
import ru.belnolor.components.view.delegate.InfoTopicViewDelegate
import ru.belnolor.components.view.delegate.PassiveActionViewDelegate
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.navArgs
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.subscribe
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.rating.R
import ru.belnolor.rating.databinding.FragmentRatingBinding
import ru.belnolor.rating.presentation.details.RatingViewModel
import ru.belnolor.rating.presentation.details.data.RatingViewCommand
import ru.belnolor.rating.presentation.details.data.RatingViewState
import ru.belnolor.rating.presentation.details.data.ui.RatingGoalUiData
import ru.belnolor.rating.ui.details.adapter.RatingAdapter
import ru.belnolor.rating.ui.details.decorator.BottomDialogSpaceDecorator
import ru.belnolor.rating.ui.details.decorator.RatingSpaceDecorator
import ru.belnolor.rating.ui.details.view.InfoTitleViewDelegate
import ru.belnolor.rating.ui.details.view.StatTopicViewDelegate
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.doOnScrolled
import ru.belnolor.util.android.plugins.ScreenPlugin

class RatingFragment : BaseFragment(R.layout.fragment_rating) {

    private val viewBinding by viewBinding(FragmentRatingBinding::bind)

    /**
     * The view model is created with this screen's navArgs() passed through b.
     */
    private val viewModel by lifecycleViewModel<RatingViewModel> { b(navArgs()) }

    /**
     * Built on first access, from initViews or the span lookup. Its click callbacks only forward
     * to the view model.
     */
    private val adapter by lazy { createAdapter() }
    private val errorPlugin by lazy { createErrorPlugin() }
    private val dialogPlugin by lazy { createDialogPlugin() }
    private val contentInsetManager by lazy { createContentInsetManager() }

    /**
     * Building this list creates both lazy plugins. The dialog plugin calls requireContext() while
     * it is built, so this must run while the fragment is attached.
     */
    override fun screenPlugins(): List<ScreenPlugin> = listOf(
        errorPlugin,
        dialogPlugin,
    )

    override fun observeViewModel() {
        super.observeViewModel()
        with(viewModel) {
            // Both streams are bound to the view lifecycle, so delivery stops when the view is
            // destroyed.
            state.subscribe(viewLifecycleOwner) { renderState(it) }
            commandEvent.subscribe(viewLifecycleOwner) { handleCommand(it) }
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        viewModel.onInit()
    }

    override fun initViews() {
        super.initViews()
        // Only the bottom inset is applied to the list, and the top is left as it is.
        contentInsetManager.applyContentInsets(top = false, bottom = true)
        with(viewBinding) {
            recyclerView.run {
                layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false).apply {
                    // Goals take one column, every other item spans both
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // The lookup reads the adapter's current items on each layout, so two
                            // adjacent goals share a row while a stat item fills a row alone.
                            return if (this@RatingFragment.adapter.getItem(position) is RatingGoalUiData) 1 else 2
                        }
                    }
                }
                // The fragment's adapter is qualified because a bare adapter inside run would name
                // the RecyclerView's own property.
                this.adapter = this@RatingFragment.adapter
                addItemDecoration(
                    RatingSpaceDecorator(
                        horizontal = dimenPx(R.dimen.rating_space),
                        topScZero = dimenPx(R.dimen.rating_space_top),
                        vertical = dimenPx(R.dimen.rating_space),
                        topScLimit = dimenPx(R.dimen.rating_space_top_limit),
                    ),
                )
                // The toolbar is lifted while the list is scrolled away from the top and flattens
                // once it is back at the top.
                doOnScrolled(onScrolled = { _, _ ->
                    toolbar.elevationEnable(canScrollVertically(-1))
                })
            }
            toolbar.setOnRightIconClickListener {
                viewModel.showInfoDialog()
            }
        }
    }

    private fun RatingFragment.createAdapter() =
        RatingAdapter(
            onItemClick = { viewModel.onStatsClick(it) },
            onAchievementClick = { viewModel.openAchievement(it) },
            onGoalClick = { viewModel.openGoal(it) },
        )

    /**
     * The context is read through a lambda when the plugin needs it, not when the plugin is built.
     */
    private fun RatingFragment.createErrorPlugin() = ErrorScreenPlugin { context }

    /**
     * The sheet draws each item in uiItems with the delegate that matches its type. The action
     * button asks the view model to dismiss rather than closing the sheet itself.
     */
    private fun RatingFragment.createDialogPlugin() = DialogScreenPlugin(
        context = { context },
        style = DialogStyle.Sheet,
        viewDelegates = listOf(
            InfoTitleViewDelegate(),
            InfoTopicViewDelegate(),
            StatTopicViewDelegate(),
            DividerViewDelegate(),
            SpaceViewDelegate(),
            PassiveActionViewDelegate(onActionClick = { viewModel.dismissDialog() }),
        ),
        decorators = listOf(
            BottomDialogSpaceDecorator(requireContext()),
        ),
    )

    /**
     * The list is looked up through a lambda, so the binding is read only when insets are applied.
     */
    private fun RatingFragment.createContentInsetManager() = ContentInsetManager {
        viewBinding.recyclerView
    }

    /**
     * Every emission rebuilds the whole screen from the state, so no earlier render is kept.
     */
    private fun RatingFragment.renderState(state: RatingViewState) = with(viewBinding) {
        adapter.setItems(state.uiData)

        errorPlaceholder.run {
            text = state.placeHolder
            // An empty placeholder string hides the placeholder view.
            visible = state.placeHolder.isNotEmpty()
        }
        progress.visible = state.loading
        toolbar.setRightIconVisible(state.aboutVisible)
    }

    /**
     * If the fragment is detached, activity is null and Exit does nothing.
     */
    private fun handleCommand(command: RatingViewCommand) {
        when (command) {
            is RatingViewCommand.ShowError -> errorPlugin.showError(command.uiError, command.onActionClick)
            is RatingViewCommand.ShowBottomDialog -> dialogPlugin.showDialog(command.uiItems)
            is RatingViewCommand.DismissDialog -> dialogPlugin.dismiss()
            is RatingViewCommand.Exit -> activity?.finish()
        }
    }
}
