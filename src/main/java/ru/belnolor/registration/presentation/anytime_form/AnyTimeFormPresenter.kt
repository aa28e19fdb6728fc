/*
 * Drives a form whose only network step is submit. submit tracks analytics, turns on submit
 * loading and calls anyTimeFormInteractor.submit() with io and ui schedulers. Success turns the
 * loading off and routes Navigate(NEED_AGREEMENT). Failure turns the loading off, then hands the
 * error to the delegate as a dialog and shows the error screen. Nothing is loaded on attach; only
 * the open event is tracked. The message helpers route ShowMessage through the coordinator, using
 * plain text. loadDisposable holds the latest submit handle and is passed to g() on resubmit and
 * in onDestroy.
 */
package ru.belnolor.registration.presentation.anytime_form

import core.ResourceManager
import core.SchedulersProvider
import anytimeform.AnyTimeFormView
import tracking.Analytics
import registration.R
import errorhandling.ErrorHandlerDelegate
import errorhandling.ErrorHandlerDelegateFactory
import errorhandling.MaskFormatWatcher
import lm.b_2
import moxy.InjectViewState
import moxy.MvpPresenter
import navigation.Coordinator
import events.AgreementEvents
import messages.MessageModel
import steps.NextStep
import interactors.AnyTimeFormInteractor
import screens.ScreenEvent
import texts.TextSource

@InjectViewState
class AnyTimeFormPresenter(
    private val anyTimeFormInteractor: AnyTimeFormInteractor,
    private val schedulers: SchedulersProvider,
    private val coordinator: Coordinator<ScreenEvent>,
    private val analytics: Analytics,
    private val agreementEvents: AgreementEvents,
    errorHandlerDelegateFactory: ErrorHandlerDelegateFactory,
    private val resourceManager: ResourceManager
) : MvpPresenter<AnyTimeFormView>() {
    
    /**
     * The lambda reads viewState each time the delegate calls it.
     */
    private val errorHandlerDelegate: ErrorHandlerDelegate =
        errorHandlerDelegateFactory.create { viewState }
    
    private var loadDisposable: b_2? = null
    
    // region Listeners
    
    fun showDefaultMessage() {
        // The default_error string is resolved through ResourceManager at call time and wrapped as
        // plain text.
        coordinator.route(ScreenEvent.ShowMessage(MessageModel(
            title = "",
            message = TextSource.Plain(resourceManager.getString(R.string.default_error))
        )))
    }
    
    fun setLoading(isLoading: Boolean) {
        // This drives showLoading, which is separate from the setSubmitLoading flag used by
        // submit.
        viewState.showLoading(isLoading)
    }
    
    fun showMessage(message: String) {
        coordinator.route(ScreenEvent.ShowMessage(MessageModel(title = "", message = TextSource.Plain(message))))
    }
    
    fun submit() {
        // Tracked before the request starts, so every tap is counted, including taps whose submit
        // later fails.
        analytics.track(agreementEvents.submit())
        
        viewState.setSubmitLoading(true)
        // The earlier submit handle goes through g() before being replaced, so repeated taps keep
        // only the newest one.
        loadDisposable?.g()
        loadDisposable = anyTimeFormInteractor.submit()
            .z(schedulers.io())
            .s(schedulers.ui())
            .x({
                onNeedAgreement()
            }, {
                onNeedAgreementError(it)
            })
    }
    
    // endregion
    
    
    // region Actions
    
    private fun onNeedAgreement() {
        // Submit loading is cleared before navigation on success, just as it is before error
        // handling on failure.
        viewState.setSubmitLoading(false)
        coordinator.route(ScreenEvent.Navigate(NextStep.NEED_AGREEMENT))
    }
    
    private fun onNeedAgreementError(error: Throwable) {
        viewState.setSubmitLoading(false)
        handleError(error, MaskFormatWatcher.DIALOG)
    }
    
    private fun handleError(error: Throwable, type: MaskFormatWatcher) {
        // Even for the DIALOG type, the error screen is shown after the delegate has run.
        errorHandlerDelegate.handleError(error, type)
        viewState.showErrorScreen()
    }
    
    // endregion
    
    
    // region Lifecycle
    
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        analytics.track(agreementEvents.open())
    }
    
    override fun onDestroy() {
        super.onDestroy()
        loadDisposable?.g()
    }
    
    // endregion
    
}
