/*
 * Runs an authentication screen that hands requests from the view model to an injected BioService
 * and sends the outcome back. The view model emits BioEvent.Authenticate through authEvents(). The
 * fragment passes itself as the activity provider, along with the event's data, and the service
 * reports the result to onAuthResult. Close, background and retry taps are forwarded to the view
 * model.
 */
package ru.belnolor.pincode.ui.bio

import kotlinx.android.synthetic.main.fragment_pincode_bio.*
import m40.setClickListener
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ru.belnolor.pincode.presentation.bio.PincodeBioViewModel
import hr0.BioEvent
import j80.BioService
import t40.BaseFragment
import yq0.R
import z60.observeData

internal class PincodeBioFragment : BaseFragment(R.layout.fragment_pincode_bio) {

    private val viewModel: PincodeBioViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel() }

    /**
     * Resolved from Koin once, on first use, and reused for every later authentication request.
     */
    private val koinService: BioService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }

    override fun bindViewModel() {
        super.bindViewModel()
        viewModel.authEvents().observeData(viewLifecycleOwner) { event ->
            when (event) {
                is BioEvent.Authenticate -> koinService.authenticate(
                    activityProvider = { this },
                    authData = event.data,
                    callback = viewModel::onAuthResult
                )
            }
        }
    }

    override fun startScreen() {
        super.startScreen()
        viewModel.start()
    }

    override fun bindListeners() {
        super.bindListeners()
        closeBtn.setClickListener { viewModel.onCancelClick() }
        // Tapping outside the dialog area cancels exactly as the close button does.
        backgroundClick.setClickListener { viewModel.onCancelClick() }
        retryBtn.setClickListener { viewModel.onRetryClick() }
    }
}
