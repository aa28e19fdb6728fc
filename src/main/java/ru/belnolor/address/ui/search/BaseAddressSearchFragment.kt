/*
 * Shared bottom-sheet screen for address search that connects a view model's state and one-off
 * commands to a toolbar, an input field, a loader and a list. onBeforeViewRestore wires view
 * listeners, back press and keyboard visibility to view model calls, while onViewRestore observes
 * view state and commands from it. onSheetReady starts the view model through onInit. Keyboard,
 * error dialog and content inset behaviour come from the three plugins returned by
 * createExtraBehaviors. Subclasses supply the view model and may add list item delegates through
 * items.
 */
package ru.belnolor.address.ui.search

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.address.R
import ru.belnolor.address.databinding.FragmentAddressSearchBinding
import ru.belnolor.address.presentation.search.AddressSearchViewCommand
import ru.belnolor.address.presentation.search.BaseAddressSearchViewModel
import ru.belnolor.address.ui.search.adapter.AddressSearchAdapter
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.components.view.extensions.bindToolbar
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.keyboard.extenstion.observeKeyboardVisibility
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.plugins.KeyboardScreenPlugin
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.recycler.AdapterDelegate

abstract class BaseAddressSearchFragment :
    SingleSheetFragment(
        layoutId = R.layout.fragment_address_search,
        statusBarIconsStrategy = SingleSheetFragment.StatusBarIconsStrategy.WhiteIfWasWhite,
    ) {

    private val viewBinding: FragmentAddressSearchBinding by viewBinding(
        FragmentAddressSearchBinding::bind,
        R.id.addressSearchRoot,
    )

    private val keyboardPlugin by lazy { KeyboardScreenPlugin() }
    /**
     * The lambda returns the fragment's context when it is called, not when the plugin is created,
     * so it can be null if the fragment is detached by then.
     */
    private val errorPlugin by lazy {
        ErrorScreenPlugin(style = DialogStyle.Sheet) {
            context
        }
    }
    /**
     * Created once on first use: items and the viewModel behind the onItemClick reference are read
     * at that moment. A subclass's items override must therefore be usable when the adapter is
     * first built.
     */
    private val dataAdapter by lazy { AddressSearchAdapter(items, viewModel::onItemClick) }
    private val contentInsetPlugin by lazy { ContentInsetScreenPlugin() }

    internal abstract val viewModel: BaseAddressSearchViewModel

    /**
     * Default adds no delegates, so the adapter gets an empty delegate list unless a subclass
     * overrides this.
     */
    open val items: List<AdapterDelegate>
        get() = emptyList()

    override fun createExtraBehaviors(): List<ScreenPlugin> {
        return listOf(keyboardPlugin, errorPlugin, contentInsetPlugin)
    }

    /**
     * The view model is told about the hide before the base class handles it.
     */
    override fun onHidden() {
        viewModel.onBackPressed()
        super.onHidden()
    }

    override fun onSheetReady() {
        super.onSheetReady()

        with(viewModel) {
            onInit()
        }
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Each non-null state rebinds every view and replaces the whole adapter item list. The
        // input field's visibility follows isInputHintEnabled.
        viewModel.viewStateLiveData.observeNotNull(viewLifecycleOwner) {
            with(viewBinding) {
                toolbarView.bindToolbar(it.toolbarData)
                inputView.setHint(it.inputHint)
                inputView.setAdditionalButtonVisible(it.isShowSelectOnMapButton)
                inputView.isVisible = it.isInputHintEnabled
                loaderView.isVisible = it.loader
                dataAdapter.updateItems(it.listUiData)
            }
        }
        // Commands drive one-off actions such as focus changes, text injection, error dialogs and
        // hiding the sheet.
        viewModel.commandEvent.observeNotNull(viewLifecycleOwner) {
            when (it) {
                is AddressSearchViewCommand.RequestFocus -> viewBinding.inputView.requestFocus()
                is AddressSearchViewCommand.ClearFocus -> viewBinding.inputView.clearFocus()
                is AddressSearchViewCommand.Hide -> {
                    // The keyboard plugin is detached before the sheet hides, so it no longer
                    // holds the input view.
                    keyboardPlugin.detachFromView()
                    hide()
                }
                is AddressSearchViewCommand.InjectInput -> viewBinding.inputView.setText(it.input)
                is AddressSearchViewCommand.ShowError -> errorPlugin.showError(it.uiError, it.onActionClick)
            }
        }
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        with(viewBinding) {
            // Only the bottom inset is applied to the list.
            contentInsetPlugin.attachContentView(recyclerView).enableBottomInsetsOnly()
            // When the fragment has no activity, neither keyboard visibility nor back press is
            // connected to the view model.
            activity?.let { activity ->
                activity.observeKeyboardVisibility(requireView(), viewLifecycleOwner) { viewModel.onFocusChanged(it) }
                // Back press is routed to the view model's close, so the default back handling never
                // runs while this view is alive.
                activity.addBackPressedCallback(viewLifecycleOwner) {
                    viewModel.close()
                }
            }
            toolbarView.setOnActionCloseClickListener { viewModel.close() }
            inputView.setInputListener { viewModel.onInputChanged(it) }
            // The keyboard plugin follows the input's focus: it is attached on gain and detached
            // on loss.
            inputView.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    keyboardPlugin.attachToView(view)
                } else {
                    keyboardPlugin.detachFromView()
                }
            }
            inputView.setAdditionalButtonListener { viewModel.onSelectOnMapClicked() }
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = dataAdapter
            // The list starts at its first item each time the views are wired.
            recyclerView.scrollToPosition(0)
            // Any touch on the list asks the view model to clear input focus and the listener
            // returns false, so the list still handles the touch itself.
            recyclerView.setOnTouchListener { _, _ -> viewModel.onClearFocusRequested().let { false } }
        }
    }
}
