/*
 * Screen that shows a list of citizenship choices and forwards user actions to
 * CitizenshipChoiceViewModel. BaseFragment drives it through three hooks. onBeforeViewRestore
 * wires the toolbar, insets, keyboard plugin and list. onFirstViewRestore calls onInit on the view
 * model, and onViewRestore subscribes to state. Each state replaces the adapter's items. Item
 * clicks reach viewModel.onClick, and the toolbar's left icon reaches onBackClick.
 */
package ru.belnolor.registration.ui.citizenship

import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import dev.androidbroadcast.vbpd.viewBindingFragment

import org.koin.androidx.viewmodel.ext.android.viewModel

import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.registration.R
import ru.belnolor.registration.databinding.FragmentCitizenshipChoiceBinding
import ru.belnolor.registration.presentation.citizenship.CitizenshipChoiceViewModel
import ru.belnolor.registration.presentation.citizenship.CitizenshipChoiceViewState
import ru.belnolor.registration.ui.citizenship.adapter.CitizenshipChoiceAdapter
import ru.belnolor.util.android.extensions.hideKeyboardOnScroll
import ru.belnolor.util.android.plugins.KeyboardScreenPlugin
import ru.belnolor.util.android.plugins.ScreenPlugin

internal class CitizenshipChoiceFragment : BaseFragment(R.layout.fragment_citizenship_choice) {

    companion object {

        fun newInstance(): Fragment = CitizenshipChoiceFragment()
    }

    private val viewModel by viewModel<CitizenshipChoiceViewModel>()

    /**
     * Binds through requireView, so it must be read only while the fragment has a view.
     */
    private val viewBinding by viewBindingFragment { FragmentCitizenshipChoiceBinding.bind(requireView()) }

    private val dataAdapter by lazy { createDataAdapter() }

    private val keyboardPlugin by lazy { createKeyboardPlugin() }

    private val contentInsetPlugin by lazy { createContentInsetPlugin() }

    /**
     * Builds a new list on each read, but both plugins are lazy. The list therefore always holds
     * the same two instances that onBeforeViewRestore configures.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf(keyboardPlugin, contentInsetPlugin)

    override fun onViewRestore() {
        super.onViewRestore()

        // Observing with viewLifecycleOwner ties the subscription to the current view, so it ends
        // when that view is destroyed. A new view subscribes again here.
        viewModel.stateLiveData.observeNotNull(viewLifecycleOwner) { state ->
            bindViewState(state)
        }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()

        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        // Insets are applied to the list, and only the bottom inset is enabled.
        contentInsetPlugin.attachContentView(viewBinding.list).enableBottomInsetsOnly()
        keyboardPlugin.detachFromView()

        viewBinding.toolbar.setOnLeftIconClickListener(::onLeftIconClick)

        viewBinding.list.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = dataAdapter

            hideKeyboardOnScroll()
        }
    }

    private fun bindViewState(state: CitizenshipChoiceViewState) {
        dataAdapter.updateItems(state.items)
    }

    private fun onLeftIconClick(view: View) {
        viewModel.onBackClick()
    }

    private fun createContentInsetPlugin(): ContentInsetScreenPlugin =
        ContentInsetScreenPlugin()

    private fun createKeyboardPlugin(): KeyboardScreenPlugin =
        KeyboardScreenPlugin()

    /**
     * Lazy, so viewModel is first touched when the adapter is assigned to the list. Item clicks go
     * straight to viewModel.onClick.
     */
    private fun createDataAdapter(): CitizenshipChoiceAdapter =
        CitizenshipChoiceAdapter(viewModel::onClick)
}
