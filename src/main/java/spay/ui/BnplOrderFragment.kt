/*
 * Renders an installment order screen and forwards its user input to the view model as actions.
 * The agreement checkbox and the apply and decline buttons each send one action through
 * handleAction, and onStart and onStop report when the screen becomes visible and hidden.
 * observeViewModel starts one coroutine per view model flow. repeatOnLifecycle restarts each
 * collection whenever the fragment reaches STARTED and cancels it below that, so views are written
 * only while the screen is visible.
 */
package spay.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

internal class BnplOrderFragment : BaseFragment2<BnplViewModel, BnplOrderBinding>() {

    override fun getViewModelClass(): Class<*> = BnplViewModel::class.java

    override fun createBinding(): ViewBinding = BnplOrderBinding.inflate(layoutInflater)

    /**
     * If no component is held, viewModelFactory is left as it was.
     */
    override fun initFromConfig() {
        SdkComponentHolder.component?.let {
            viewModelFactory = it.viewModelFactoryProvider.provideFactory()
        }
    }

    override fun initViews() {
        setupAgreementCheckListener()
        setListeners()
    }

    fun setupAgreementCheckListener() {
        // Ticking the box enables the apply button at once; the buttonEnabled collector may later
        // overwrite the same flag.
        binding.slobChckAgreementConditions.setOnCheckedChangeListener { _, isChecked ->
            viewModel.handleAction(BnplAgreementChecked(isChecked))
            binding.mbLobApplyPaymentInInstallments.isEnabled = isChecked
        }
    }

    override fun setListeners() {
        binding.mbLobApplyPaymentInInstallments.setOnClickListener {
            viewModel.handleAction(BnplApplyClicked)
        }
        binding.mbLobDeclinePaymentInInstallments.setOnClickListener {
            viewModel.handleAction(BnplDeclineClicked)
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.handleAction(BnplScreenStarted)
    }

    override fun onStop() {
        super.onStop()
        viewModel.handleAction(BnplScreenStopped)
    }

    override fun observeViewModel() {
        val state = Lifecycle.State.STARTED

        // Dropping nulls keeps the views unchanged until real data arrives.
        val installmentsState = viewModel.installmentsState.filterNotNull()
        lifecycleScope.launch {
            repeatOnLifecycle(state) {
                installmentsState.collect {
                    // Total and commission text change only when totalCommission is present; a
                    // commission of 150 shows as "150 ₽". spayCommission is also written by the
                    // commission collector, so whichever emits last wins.
                    it.totalCommission?.let { commission ->
                        binding.slobActvTotal.text = "$commission ₽"
                        binding.spayCommission.text = it.text
                    }
                    // A fresh adapter is set on each emission; a null schedule shows an empty
                    // list.
                    binding.slobRvBnplPaymentCount.adapter = BnplOrderAdapter(
                        it.paymentSchedule ?: emptyList()
                    )
                }
            }
        }

        val agreementText = viewModel.agreementText.filterNotNull()
        lifecycleScope.launch {
            repeatOnLifecycle(state) {
                agreementText.collect {
                    binding.slobActvAgreementConditions.text = it
                }
            }
        }

        val headerText = viewModel.headerText.filterNotNull()
        lifecycleScope.launch {
            repeatOnLifecycle(state) {
                headerText.collect {
                    binding.slobActvHeader.text = it
                }
            }
        }

        val agreementChecked = viewModel.agreementChecked.filterNotNull()
        lifecycleScope.launch {
            repeatOnLifecycle(state) {
                agreementChecked.collect {
                    // Setting the box in code fires the listener above when the state changes,
                    // which sends BnplAgreementChecked again and sets the apply button.
                    binding.slobChckAgreementConditions.isChecked = it
                }
            }
        }

        val count = viewModel.count
        lifecycleScope.launch {
            repeatOnLifecycle(state) {
                count.collect {
                    // Null positions are skipped; the list scrolls smoothly to each new position.
                    it?.let { position ->
                        binding.slobRvBnplPaymentCount.smoothScrollToPosition(position)
                    }
                }
            }
        }

        val commission = viewModel.commission
        lifecycleScope.launch {
            repeatOnLifecycle(state) {
                commission.collect {
                    binding.spayCommission.text = it
                }
            }
        }

        val buttonEnabled = viewModel.buttonEnabled
        lifecycleScope.launch {
            repeatOnLifecycle(state) {
                buttonEnabled.collect {
                    binding.mbLobApplyPaymentInInstallments.isEnabled = it
                }
            }
        }
    }

}
