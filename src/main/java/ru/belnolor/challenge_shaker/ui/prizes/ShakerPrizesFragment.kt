/*
 * Displays a prize list whose data and navigation come from ShakerPrizesViewModel.
 * onBeforeViewRestore wires the view: it attaches the inset plugin, connects the list to the
 * adapter and sends header chip clicks to view-model actions. onFirstViewRestore starts loading
 * with onInit, and onViewRestore subscribes to state and commands for the view's lifecycle. Each
 * state toggles the list and loader, sets header data and passes items to the adapter. ShowError
 * commands open the error plugin as a sheet.
 */
package ru.belnolor.challenge_shaker.ui.prizes

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBindingFragment
import ru.belnolor.challenge_shaker.R
import ru.belnolor.challenge_shaker.databinding.FragmentChallengeShakerPrizesBinding
import ru.belnolor.challenge_shaker.presentation.prizes.ShakerPrizesCommand
import ru.belnolor.challenge_shaker.presentation.prizes.ShakerPrizesState
import ru.belnolor.challenge_shaker.presentation.prizes.ShakerPrizesViewModel
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeFlow
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.util.android.plugins.ScreenPlugin

class ShakerPrizesFragment : BaseFragment(R.layout.b) {

    private val viewBinding by viewBindingFragment(FragmentChallengeShakerPrizesBinding::bind)
    private val viewModel by lifecycleViewModel<ShakerPrizesViewModel>()
    private val errorPlugin by lazy { createErrorPlugin() }
    /**
     * Being lazy per fragment instance, the adapter survives view recreation and is reattached to
     * each new list.
     */
    private val shakerPrizesAdapter by lazy { createAdapter() }
    private val contentInsetPlugin by lazy { createContentInsetPlugin() }
    /**
     * The getter hands out the same two lazy plugins on every read; their factories must not touch
     * the view or binding.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf(errorPlugin, contentInsetPlugin)

    private fun createContentInsetPlugin() = ContentInsetScreenPlugin()

    /**
     * Dismissing does nothing here; context is read each time the provider is called, not captured
     * when the plugin is built.
     */
    private fun createErrorPlugin() = ErrorScreenPlugin(onDismiss = {},
        style = DialogStyle.Sheet,
        contextProvider = { context })

    /**
     * The adapter forwards item clicks straight to the view model; it is built lazily, on first
     * use in onBeforeViewRestore, so viewModel is resolved after the fragment is attached.
     */
    private fun createAdapter() = ShakerPrizesAdapter(viewModel::openPrizeDetails)

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        with(viewBinding) {
            // Top insets only, so the bottom of the content is left unpadded.
            contentInsetPlugin.attachContentView(viewBinding.root)
                .enableTopInsetsOnly()

            list.run {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = shakerPrizesAdapter
            }

            header.apply {
                setLeftChipClickListener(viewModel::close)
                setRightChipClickListener(viewModel::openAboutPrizes)
            }
        }
    }

    override fun onFirstViewRestore() {
        viewModel.onInit()
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Both subscriptions are bound to viewLifecycleOwner, so each new view registers its own
        // observers.
        viewModel.state.observeFlow(viewLifecycleOwner, ::updateState)
        viewModel.commands.observeNotNull(viewLifecycleOwner) { command ->
            when (command) {
                is ShakerPrizesCommand.ShowError ->
                    errorPlugin.showError(command.uiError, command.onActionClick)
            }
        }
    }

    private fun updateState(screenState: ShakerPrizesState) {
        with(viewBinding) {
            // Empty content hides the list, while the loader follows lockLoader on its own, so a
            // loader can show over no list.
            list.isVisible = screenState.content.isNotEmpty()
            loading.loader.isVisible = screenState.lockLoader
            header.setData(screenState.pageHeaderData)
        }

        // Runs for empty content too, so the adapter's items always match the latest state.
        shakerPrizesAdapter.updateItems(screenState.content)
    }

    companion object {
        fun newInstance(): Fragment =
            ShakerPrizesFragment()
    }
}
