/*
 * Shows the packages screen: a horizontal strip of package names above a vertical list of package
 * details, both fed from PackagesViewModel. Taps on a name, on an item arrow and on the action
 * button are forwarded to the view model. The view model sends state back through stateLiveData,
 * which updates the adapters, button, nav bar, progress view and bottom inset. One-off commands
 * arrive on commandEvent and are shown through the error and dialog plugins. The adapters are lazy
 * fields shared by the list setup and the state observer, so both always work on the same
 * instances.
 */
package ru.belnolor.packages.ui

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.packages.R
import ru.belnolor.packages.databinding.FragmentPackagesBinding
import ru.belnolor.packages.presentation.PackagesViewModel
import ru.belnolor.packages.presentation.command.PackagesViewCommand
import ru.belnolor.packages.ui.adapter.PackageInfoAdapter
import ru.belnolor.packages.ui.adapter.PackageNamesAdapter
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.plugins.ScreenPlugin

class PackagesFragment : BaseFragment(R.layout.c) {

    companion object {

        fun newInstance(): Fragment {
            return PackagesFragment()
        }
    }

    private val viewBinding by viewBinding(FragmentPackagesBinding::bind)

    private val viewModel: PackagesViewModel by viewModel()

    /**
     * The lambda reads context each time the plugin asks for it, so the plugin gets the current
     * context, which is null while the fragment is detached.
     */
    private val errorPlugin by lazy { ErrorScreenPlugin(contextProvider = { context }) }

    private val dialogPlugin by lazy {
        DialogScreenPlugin(contextProvider = { context }, style = DialogStyle.Modal, cancelable = false)
    }

    /**
     * Lazy adapters live as long as the fragment instance, so a recreated view reattaches the same
     * adapter together with the items it already holds.
     */
    private val packageNamesAdapter by lazy {
        PackageNamesAdapter(onPackageClick = { viewModel.selectPackage(it) })
    }

    private val packageInfoAdapter by lazy {
        PackageInfoAdapter(onArrowClickAction = { viewModel.onNavigationClick(it) })
    }

    private val contentInsetPlugin by lazy { ContentInsetScreenPlugin() }

    /**
     * The getter builds a new list on every access, but it always holds the same three lazy
     * instances.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf(errorPlugin, dialogPlugin, contentInsetPlugin)

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        // Init is triggered from the first-restore hook rather than from onViewRestore.
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        viewBinding.secondRecyclerView.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = packageNamesAdapter
            setupDefaults()
        }

        viewBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = packageInfoAdapter
            addItemDecoration(ItemSpacingDecorator(dimenPx(R.dimen.d)))
            setupDefaults()
        }

        // Clicks are throttled, so quick repeated taps should not send several buy requests.
        viewBinding.button.setThrottledClickListener { viewModel.onBuyClick() }
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Observers are tied to viewLifecycleOwner, so they are dropped with the view and not
        // stacked when the view is recreated; null states are skipped.
        viewModel.stateLiveData.observeNotNull(viewLifecycleOwner) { state ->
            viewBinding.apply {
                button.apply {
                    text = state.actionLabel
                    setVisible(state.actionVisible)
                }
                // The highlight follows the same flag as the button's visibility, so the two
                // always change together.
                navBar.navBar.setHighlighted(state.actionVisible)
                val units = state.namesUiData
                    .also { packageNamesAdapter.setItems(it) }
                // The name strip is hidden when the state carries no names, for example an empty
                // list after loading.
                secondRecyclerView.setVisible(units.isNotEmpty())
                packageInfoAdapter.setItems(state.infoUiData)
                progressView.setVisible(state.loading)
                // Bottom inset of the list is applied only while the action button is hidden
                contentInsetPlugin.attachContentView(recyclerView).setInsetsEnabled(false, !state.actionVisible)
            }
        }
        // For ShowDialog, the chosen item is reduced to its id before it is passed to the
        // command's clickAction.
        viewModel.commandEvent.observeNotNull(viewLifecycleOwner) { command ->
            when (command) {
                is PackagesViewCommand.ShowError -> errorPlugin.showError(
                    uiError = command.uiError,
                    onActionClick = command.onActionClick
                )
                is PackagesViewCommand.ShowDialog -> dialogPlugin.showItems(command.uiData, { command.clickAction(it.id) })
            }
        }
    }
}
