/*
 * Shows the user's favorite addresses in a list and hands every user action to
 * FavoritesListViewModel, which holds the screen logic. The adapter's add and delete callbacks,
 * the toolbar right action and the action button each call one view-model method. The fragment
 * then redraws from the observed state and sends one-off commands to the error or dialog plugin.
 * Setup is split across the BaseFragment hooks: onBeforeViewRestore configures the views and the
 * list, onViewRestore subscribes to state and commands, and onFirstViewRestore starts the view
 * model.
 */
package ru.belnolor.favorites.ui.list

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBindingFragment
import org.koin.android.ext.android.inject
import ru.belnolor.address.domain.entity.FavoriteType
import ru.belnolor.address.presentation.common.data.SpecialAddressPayload
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.favorites.R
import ru.belnolor.favorites.databinding.FragmentFavoriteAddressesBinding
import ru.belnolor.favorites.presentation.list.FavoritesListViewCommand
import ru.belnolor.favorites.presentation.list.FavoritesListViewModel
import ru.belnolor.favorites.presentation.list.FavoritesListViewState
import ru.belnolor.favorites.ui.list.adapters.FavoriteAddressesAdapter
import ru.belnolor.favorites.ui.list.decorators.FavoriteDividerDecorator
import ru.belnolor.settings.domain.interactor.profile.IsUserB2bStatusInteractor
import ru.belnolor.util.android.extensions.addItemDecorations
import ru.belnolor.util.android.extensions.disableItemAnimations
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.isVisible
import ru.belnolor.util.android.extensions.setInvisible
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin

class FavoritesListFragment : BaseFragment(R.layout.fragment_favorite_addresses) {

    companion object {
        fun create() = FavoritesListFragment()
    }

    /**
     * The binding reads requireView, so it works only while the view exists; every use sits in a
     * view hook or in an observer tied to viewLifecycleOwner.
     */
    private val viewBinding by viewBindingFragment { fragment: FavoritesListFragment ->
        FragmentFavoriteAddressesBinding.bind(fragment.requireView())
    }
    private val viewModel by lifecycleViewModel<FavoritesListViewModel>()
    private val b2bStatusInteractor by inject<IsUserB2bStatusInteractor>()

    /**
     * Lazy, so one adapter lives for the whole fragment instance and is reattached to each new
     * RecyclerView in onBeforeViewRestore.
     */
    private val adapter by lazy {
        FavoriteAddressesAdapter(
            onAddClick = ::onAddressTypeSelected,
            onDeleteClick = ::onSpecialAddressSelected
        )
    }

    /**
     * Plugins get a context provider instead of a Context because fields are initialised before
     * attachment; getContext returns null while the fragment is detached.
     */
    private val errorPlugin = ErrorScreenPlugin(
        contextProvider = ::getErrorContext
    )

    private val dialogPlugin = DialogScreenPlugin(
        contextProvider = ::getDialogContext,
        style = DialogStyle.Modal,
        cancelable = false
    )

    /**
     * Both plugins are exposed to BaseFragment through this overridden list.
     */
    override val plugins = listOf<ScreenPlugin>(errorPlugin, dialogPlugin)

    private fun getDialogContext(): Context? = context

    private fun getErrorContext(): Context? = context

    private fun onAddressTypeSelected(type: FavoriteType) {
        viewModel.openAddressSearch(type)
    }

    private fun onSpecialAddressSelected(payload: SpecialAddressPayload) {
        viewModel.showSpecialAddressDialog(payload)
    }

    private fun bindState(state: FavoritesListViewState) = with(viewBinding) {
        progressView.setVisible(state.loading)
        addressList.setVisible(state.addressItems.isNotEmpty())
        // The button is shown only outside edit mode with a non-empty list; for example, editable
        // false with three items makes it visible, while edit mode or zero items hides it and
        // keeps its layout space.
        actionButton.setInvisible(state.editable || state.addressItems.isEmpty())
        toolbar.setRightAction(state.toolbarAction)
        // Reads the visibility just set on the line above, so this call must stay after it.
        navBar.navBar.setHighlighted(actionButton.isVisible)
        adapter.updateItems(state.addressItems)
    }

    private fun handleCommand(command: FavoritesListViewCommand) {
        when (command) {
            is FavoritesListViewCommand.ShowError -> errorPlugin.showError(
                uiError = command.uiError,
                onActionClick = command.onActionClick
            )
            is FavoritesListViewCommand.ShowDialog -> dialogPlugin.showItems(
                data = command.uiData,
                clickAction = command.clickAction
            )
        }
    }

    private fun onRightActionClicked(view: View) {
        // The new editable flag comes back through state and reaches bindState.
        viewModel.toggleEditMode()
    }

    private fun onOtherTypeClicked() {
        // The standalone button always searches for the OTHER type, while the list rows pass their
        // own type.
        viewModel.openAddressSearch(FavoriteType.OTHER)
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Bound to viewLifecycleOwner, so observers drop with the view and are registered again on
        // the next restore without duplicates.
        viewModel.state.observeNotNull(viewLifecycleOwner, ::bindState)
        viewModel.commands.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        // Called only from the first-restore hook, so a recreated view reuses the existing state
        // instead of initialising again.
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        viewBinding.apply {
            // Only the B2B case restyles; no branch resets the default style.
            if (b2bStatusInteractor.isUserB2b()) {
                toolbar.setB2bStyle(b2b = true)
                statusBar.statusBar.setB2bStyle(b2b = true)
            }
            // Keeps the container drawn above the toolbar
            fragmentContainer.z = toolbar.z + 1f
            toolbar.setOnRightActionClickListener(::onRightActionClicked)
            actionButton.setThrottledClickListener { onOtherTypeClicked() }
            addressList.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = this@FavoritesListFragment.adapter

                // Horizontal spacing applies to each item; the extra bottom spacing applies only
                // to the last one.
                val horizontalSpacing = dimenPx(R.dimen.favorites_horizontal_spacing)
                val lastVerticalSpacing = dimenPx(R.dimen.favorites_last_vertical_spacing)

                addItemDecorations(
                    ItemSpacingDecorator(
                        eachHorizontal = horizontalSpacing,
                        lastBottom = lastVerticalSpacing
                    ),
                    FavoriteDividerDecorator(context)
                )
                disableItemAnimations()
            }
        }
    }
}
