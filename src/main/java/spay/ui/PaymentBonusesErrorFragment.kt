package spay.ui

import android.media.MediaPlayer
import spay.sdk.R

/** UI экрана ошибки оплаты бонусами. */
class PaymentBonusesErrorFragment : BaseFragment2<PaymentBonusesErrorViewModel, PaymentBonusesErrorBinding>() {

    override fun getViewModelClass(): Class<PaymentBonusesErrorViewModel> =
        PaymentBonusesErrorViewModel::class.java

    override fun createBinding(): PaymentBonusesErrorBinding =
        PaymentBonusesErrorBinding.inflate(layoutInflater)

    override fun initializeState() {
        // When AppContainer.instance is null the factory keeps its previous value.
        AppContainer.instance?.let { dependencies ->
            viewModelFactory = dependencies.component.viewModelFactory()
        }
    }

    override fun setupViews() = with(binding) {
        toPaymentMethodsButton.setOnClickListener {
            viewModel.event(ToPaymentMethodsAction)
        }
        tryAgainButton.setOnClickListener {
            viewModel.event(TryAgainAction)
        }

        // Plays the failure sound once whenever the views are set up; the player from
        // MediaPlayer.create releases itself when playback completes.
        MediaPlayer.create(requireContext(), R.raw.spay_failure_payment_sound)
            .apply { setOnCompletionListener { it.release() } }
            .start()
    }
}
