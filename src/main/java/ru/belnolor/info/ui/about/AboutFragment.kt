/*
 * Shows the about text and sends taps to AboutViewModel. Tapping the text asks the view model to
 * copy it, and tapping the other label asks it to open the terms. Click listeners are attached in
 * onBeforeViewRestore. State is observed from onViewRestore, and each AboutViewState is rendered
 * into the text view.
 */
package ru.belnolor.info.ui.about

import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.info.R
import ru.belnolor.info.databinding.FragmentAboutBinding
import ru.belnolor.info.presentation.base.about.AboutViewModel
import ru.belnolor.info.presentation.base.about.AboutViewState

class AboutFragment : BaseFragment(R.layout.b) {

    private val viewBinding: FragmentAboutBinding by viewBinding(FragmentAboutBinding::bind)

    private val viewModel: AboutViewModel by viewModel()

    private fun render(viewState: AboutViewState) {
        with(viewBinding) {
            secondTextView.text = viewState.aboutText
        }
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        onClicks()
    }

    private fun onClicks() {
        with(viewBinding) {
            // Throttled, so rapid repeated taps do not trigger several copy or open-terms
            // requests.
            secondTextView.setThrottledClickListener {
                viewModel.copyText()
            }
            thirdTextView.setThrottledClickListener {
                viewModel.openTerms()
            }
        }
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Bound to viewLifecycleOwner, so the observer follows the view's lifecycle rather than
        // the fragment's and is not duplicated when the view is recreated.
        viewModel.getStateLiveData().observeNotNull(viewLifecycleOwner) {
            render(it)
        }
    }

    companion object {
        /**
         * Declared to return Fragment, so callers such as InfoActivity do not depend on the
         * concrete type.
         */
        fun createFragment(): Fragment {
            return AboutFragment()
        }
    }
}
