/*
 * Runs a PIN setup screen that draws input blocks from view model state and feeds typed text back
 * to it. Each blockUpdates state is submitted to a BlockAdapter, which creates
 * PincodeInputBlockView children in containerRoot or rebinds existing ones. Events from the view
 * model either clear the text field or attach the keyboard plugin to it. The same keyboard plugin
 * instance is also registered through plugins().
 */
package ru.belnolor.pincode.ui.setup

import ir0.SetupEvent
import kotlinx.android.synthetic.main.fragment_pincode_setup.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import or0.PlaceholderStyle
import r60.bindInputChanges
import ru.belnolor.core.plugins.KeyboardScreenPlugin
import ru.belnolor.pincode.presentation.setup.PincodeSetupViewModel
import ru.belnolor.pincode_ui.ui.view.PincodeInputBlockView
import t40.BaseFragment
import t60.ScreenPlugin
import yq0.R
import z40.BlockAdapter
import z60.observeData

internal class PincodeSetupFragment : BaseFragment(R.layout.fragment_pincode_setup) {

    private val viewModel: PincodeSetupViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel() }

    /**
     * One shared instance is used both in plugins() and for FocusInput events, so both act on the
     * same plugin.
     */
    private val keyboardPlugin by lazy { KeyboardScreenPlugin() }

    private val inputBlocks by lazy {
        BlockAdapter<PincodeInputBlockView, PlaceholderStyle>(
            containerProvider = { containerRoot },
            createView = { block ->
                PincodeInputBlockView(requireContext()).apply {
                    setData(block)
                    // The digit listener is wired only when a view is created; bindView only
                    // refreshes data, so reused views keep their original listener.
                    setDigitsClickListener(viewModel::onDigitsClicked)
                }
            },
            bindView = { view, block -> view.setData(block) }
        )
    }

    override fun plugins(): List<ScreenPlugin> = listOf(keyboardPlugin)

    override fun bindViewModel() {
        super.bindViewModel()
        viewModel.blockUpdates().observeData(viewLifecycleOwner) { state ->
            inputBlocks.submit(state.blocks)
        }
        viewModel.events().observeData(viewLifecycleOwner) { event ->
            when (event) {
                is SetupEvent.ClearInput -> input.setText("")
                is SetupEvent.FocusInput -> keyboardPlugin.attach(input)
            }
        }
    }

    override fun startScreen() {
        super.startScreen()
        viewModel.start()
    }

    override fun bindListeners() {
        super.bindListeners()
        input.bindInputChanges(viewModel::onInputChanged)
    }

    override fun onStart() {
        super.onStart()
        // Notifies the view model every time the fragment becomes visible again, separately from
        // the start() call in startScreen().
        viewModel.onScreenStart()
    }
}
