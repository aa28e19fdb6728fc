/*
 * Backs the promo share screen by building a state from the profile's refCode and the bonus wallet
 * balance. Both values are read once, when the view model is constructed. Navigation actions go
 * through the shared PromoCodePath coordinator. Copying puts the code on the clipboard and shows
 * an information toast. Sharing emits a one-shot Share command carrying the formatted text.
 */
package ru.belnolor.promocode.presentation.share

import androidx.lifecycle.MutableLiveData
import ru.belnolor.app_config.domain.interactor.AppValuesStorage
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.promocode.R
import ru.belnolor.promocode.presentation.router.PromoCodePath
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.wallet.domain.WalletBalanceProvider
import ru.belnolor.wallet.domain.WalletType

internal class PromoShareViewModel(
    private val profileInteractor: GetProfileInteractor,
    private val resourceManager: ResourceManager,
    private val coordinator: Coordinator<PromoCodePath>,
    private val appValuesStorage: AppValuesStorage,
    private val walletBalanceProvider: WalletBalanceProvider,
    private val toastManager: ToastManager,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * The initial values are read once here, and nothing in this class updates state afterwards.
     */
    val state: MutableLiveData<PromoShareViewState> =
        createOnActiveLiveData(PromoShareViewState(getPromoCode(), getBonusBalance()))

    val commandEvent: SingleLiveEvent<PromoShareViewCommand> = createEventLiveData<PromoShareViewCommand>()

    /**
     * A missing bonus wallet or balance gives an empty string instead of null, so the state never
     * holds null.
     */
    private fun getBonusBalance(): String = walletBalanceProvider.getBalance(WalletType.BONUS)?.balance ?: ""

    /**
     * Falls back to an empty code when there is no profile or no refCode; copy and share then use
     * that empty string as well.
     */
    private fun getPromoCode(): String = profileInteractor.getProfile()?.profileData?.refCode ?: ""

    fun openActivation() {
        // Opened from the share screen, activation goes on the back stack, unlike the direct start
        // in the host activity.
        coordinator.navigate(PromoCodePath.Activation(addToStack = true))
    }

    fun openFaq() {
        // The FAQ article id comes from app config values, not from this screen's state.
        coordinator.navigate(PromoCodePath.FaqArticle(appValuesStorage.idFaqBonuses))
    }

    fun showCopiedToast() {
        // Reads the code from the profile again instead of taking it from state.
        resourceManager.putToClipboard(getPromoCode())
        val uiData = ToastUiData.Information(resourceManager.getString(R.string.a))
        toastManager.show(uiData)
    }

    fun share() {
        // Sent through a SingleLiveEvent so the share command is delivered once rather than
        // replayed to a new observer.
        commandEvent.setValue(
            PromoShareViewCommand.Share(
                resourceManager.getFormattedString(
                    R.string.f,
                    getPromoCode(),
                    resourceManager.getString(R.string.g)
                )
            )
        )
    }

    fun openTerms() {
        // The terms destination receives a resolved string resource as its argument.
        coordinator.navigate(PromoCodePath.Terms(resourceManager.getString(R.string.d)))
    }

}
