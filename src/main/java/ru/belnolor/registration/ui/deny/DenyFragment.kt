/*
 * Shows a screen whose two texts and button label come from DenyViewModel's state, and sends
 * button taps to the view model's proceed. The view model is created lazily on first access and
 * added as an observer of the fragment lifecycle. The click listener is set in
 * onBeforeViewRestore, and state is observed in onViewRestore against the view lifecycle.
 */
package ru.belnolor.registration.ui.deny

import android.view.View
import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.registration.R
import ru.belnolor.registration.databinding.FragmentDenyBinding
import ru.belnolor.registration.presentation.deny.DenyViewModel
import ru.belnolor.registration.presentation.deny.DenyViewState

class DenyFragment : BaseFragment(R.layout.fragment_deny) {

    private val viewBinding by viewBinding(FragmentDenyBinding::bind)

    /**
     * Adding the observer inside lazy means it is registered only once, when viewModel is first
     * read.
     */
    private val viewModel: DenyViewModel by lazy {
        getViewModel<DenyViewModel>().apply {
            lifecycle.addObserver(this)
        }
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        with(viewBinding) {
            button.setOnClickListener(::onButtonClick)
        }
    }

    override fun onViewRestore() {
        super.onViewRestore()
        viewModel.state.observeNotNull(viewLifecycleOwner, ::renderState)
    }

    private fun renderState(state: DenyViewState) {
        with(viewBinding) {
            secondText.setText(state.reasonText)
            firstText.setText(state.reasonTitle)
            button.setText(state.buttonText)
        }
    }

    private fun onButtonClick(view: View) {
        viewModel.proceed()
    }

    companion object {

        fun create(): Fragment = DenyFragment()
    }
}
