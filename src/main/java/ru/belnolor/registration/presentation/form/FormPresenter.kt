/*
 * Runs the main registration form. On the first attach it loads the form fields, follows the
 * citizenship fields and citizenship changes, and tracks an open event. start() wires the
 * interactor's form-updated, errors-cleared and submit-requested streams into compositeDisposable
 * and then starts the interactor. A submit request runs the photo check and routes NEED_PHOTO.
 * Agreement taps go into agreementTypeSubject; the chain built on each attach accepts the
 * agreement and shows its dialog. isInitialState is set to true on detach and to false on any
 * citizenship change, and it decides whether attach restores the saved form state.
 */
package ru.belnolor.registration.presentation.form

import selection.CitizenshipChange
import agreements.AgreementDialogData
import agreements.AgreementType
import core.ResourceManager
import core.SchedulersProvider
import tracking.Analytics
import registration.R
import errors.ErrorModel
import errorhandling.ErrorHandlerDelegate
import errorhandling.ErrorHandlerDelegateFactory
import errorhandling.MaskFormatWatcher
import formview.FormView
import lm.a_2
import lm.b_2
import moxy.InjectViewState
import ru.belnolor.core.legacy.presentation.presenter.BasePresenter
import navigation.Coordinator
import events.FormEvents
import steps.NextStep
import messages.MessageModel
import texts.TextSource
import interactors.FormInteractor
import interactors.SelectCitizenshipInteractor
import screens.ScreenEvent
import models.FormField

@InjectViewState
class FormPresenter(
    private val formInteractor: FormInteractor,
    private val schedulers: SchedulersProvider,
    private val coordinator: Coordinator<ScreenEvent>,
    private val analytics: Analytics,
    private val formEvents: FormEvents,
    private val selectCitizenshipInteractor: SelectCitizenshipInteractor,
    errorHandlerDelegateFactory: ErrorHandlerDelegateFactory,
    private val resourceManager: ResourceManager
) : BasePresenter<FormView>() {
    /**
     * The lambda reads viewState each time the delegate calls it.
     */
    private val errorHandlerDelegate: ErrorHandlerDelegate =
        errorHandlerDelegateFactory.create { viewState }
    
    /**
     * Each handle below is passed to g() before it is reassigned, and again in onDestroy.
     */
    private var citizenshipsDisposable: b_2? = null
    private var formDataDisposable: b_2? = null
    private var submitDisposable: b_2? = null
    private var citizenshipChangeDisposable: b_2? = null
    
    /**
     * Only the two agreement click handlers push into it; the chain built in attachView reads from
     * it.
     */
    private val agreementTypeSubject: hn.b_2<AgreementType> = hn.b_2.I0()
    
    /**
     * e() runs on it before start() adds new subscriptions and again in onDestroy.
     */
    private var compositeDisposable: a_2 = a_2()
    // When true, the next attach restores the saved form state
    private var isInitialState = true
    
    
    // region Actions
    
    fun openCitizenshipSelection() {
        coordinator.route(ScreenEvent.OpenCitizenship)
    }
    
    private fun observeCitizenshipChanges() {
        citizenshipChangeDisposable?.g()
        citizenshipChangeDisposable = selectCitizenshipInteractor.observeChanges()
            .f0(schedulers.ui())
            .r0 { onCitizenshipChanged(it) }
    }
    
    private fun onCitizenshipChanged(change: CitizenshipChange) {
        // The change value is not inspected; logForeignerSelection reads the current selection
        // from the interactor again.
        logForeignerSelection()
    }
    
    private fun isRussianCitizen(): Boolean {
        // For example, with no selection or id 0 this returns true, and with id 1 it returns
        // false. This matches the default in CitizenshipChoicePresenter.
        return when (getSelectedCitizenship()?.id) {
            null, 0 -> true
            else -> false
        }
    }
    
    fun loadForm() {
        // Loading is turned off only on success; an error goes to the full-screen path instead.
        viewState.setLoading(true)
        formDataDisposable?.g()
        formDataDisposable = formInteractor.loadFormData()
            .G(schedulers.io())
            .y(schedulers.ui())
            .E({
                onFormDataLoaded(it)
            }, {
                onFormDataError(it)
            })
    }
    
    private fun onFormDataLoaded(data: List<FormField>) {
        viewState.showFormData(data)
        viewState.setLoading(false)
    }
    
    private fun onFormDataError(error: Throwable) {
        handleFatalError(error)
    }
    
    fun openResidenceForm() {
        coordinator.route(ScreenEvent.OpenResidence)
    }
    
    fun showDefaultError() {
        coordinator.route(ScreenEvent.ShowMessage(MessageModel(
            title = "",
            message = TextSource.Plain(resourceManager.getString(R.string.default_error)),
        )))
    }
    
    fun onMarketingAgreementClicked() {
        agreementTypeSubject.onNext(AgreementType.MARKETING_AGREEMENT)
    }
    
    fun onUserAgreementClicked() {
        agreementTypeSubject.onNext(AgreementType.USER_AGREEMENT)
    }
    
    /**
     * Only the io scheduler is applied here; the attach chain moves results to the ui scheduler
     * with f0.
     */
    private fun acceptAgreement(agreementType: AgreementType) = formInteractor
        .acceptAgreement(agreementType)
        .G(schedulers.io())
    
    private fun onAcceptAgreementError(error: Throwable) {
        // The error is reported as a dialog without showErrorScreen, so the form stays visible.
        handleError(error, MaskFormatWatcher.DIALOG)
    }
    
    private fun showAgreementDialog(dialogData: AgreementDialogData) {
        coordinator.route(ScreenEvent.ShowMessage(MessageModel(
            title = dialogData.title,
            message = TextSource.Plain(dialogData.text, dialogData.buttonText)
        )))
    }
    
    fun showMessage(message: String) {
        coordinator.route(ScreenEvent.ShowMessage(MessageModel(title = "", message = TextSource.Plain(message))))
    }
    
    fun showSpecificError(message: String) {
        coordinator.route(
            ScreenEvent.ShowError(
                ErrorModel(
                    type = ErrorModel.Type.Generic,
                )
            )
        )
    }
    
    private fun proceedToPhoto() {
        viewState.setSubmitLoading(true)
        
        // isRussianCitizen is evaluated at submit time, so the event reflects the selection at the
        // moment of the tap.
        analytics.track(formEvents.submit(isRussianCitizen()))
        submitDisposable?.g()
        submitDisposable = formInteractor.checkPhotoRequired()
            .z(schedulers.io())
            .s(schedulers.ui())
            .x({
                onPhotoRequired()
            }, {
                onPhotoCheckError(it)
            })
    }
    
    private fun onPhotoRequired() {
        viewState.setSubmitLoading(false)
        coordinator.route(ScreenEvent.Navigate(NextStep.NEED_PHOTO))
    }
    
    private fun onPhotoCheckError(error: Throwable) {
        viewState.setSubmitLoading(false)
        // This path is fatal: the delegate gets DIALOG, but showErrorScreen still runs afterwards.
        handleFatalError(error, MaskFormatWatcher.DIALOG)
    }
    
    private fun getSelectedCitizenship() = selectCitizenshipInteractor.getSelected()
    
    /**
     * The fatal path differs from handleError only by the added showErrorScreen call; it defaults
     * to FULL_SCREEN.
     */
    private fun handleFatalError(
        error: Throwable,
        type: MaskFormatWatcher = MaskFormatWatcher.FULL_SCREEN
    ) {
        handleError(error, type)
        viewState.showErrorScreen()
    }
    
    private fun handleError(error: Throwable, type: MaskFormatWatcher) {
        errorHandlerDelegate.handleError(error, type)
    }
    
    
    private fun subscribeToFormState() {
        // start() can run more than once; e() is called before the three new subscriptions are
        // added with d().
        compositeDisposable.e()
        compositeDisposable.d(
            formInteractor.observeFormUpdated().r0 { onFormUpdated(it) },
            formInteractor.observeErrorsCleared().r0 { onErrorsCleared(it) },
            formInteractor.observeSubmitRequested().r0 { onSubmitRequested(it) }
        )
    }
    
    private fun onFormUpdated(value: Unit) {
        viewState.notifyFormUpdated()
    }
    
    private fun onErrorsCleared(value: Unit) {
        viewState.clearErrors()
    }
    
    private fun onSubmitRequested(value: Unit) {
        // A submit request from the interactor goes straight to the photo check.
        proceedToPhoto()
    }
    
    private fun loadCitizenships() {
        citizenshipsDisposable?.g()
        citizenshipsDisposable = formInteractor.observeCitizenships()
            .w0(schedulers.io())
            .f0(schedulers.ui())
            .s0({
                onCitizenshipsLoaded(it)
            }, {
                onCitizenshipsError(it)
            })
    }
    
    private fun onCitizenshipsLoaded(fields: List<FormField>) {
        // Citizenship fields are passed to showFormData, the same view method that loadForm uses.
        viewState.showFormData(fields)
    }
    
    private fun onCitizenshipsError(error: Throwable) {
        // Unlike a form load failure, this is reported as a dialog and no error screen is shown.
        handleError(error, MaskFormatWatcher.DIALOG)
    }
    
    private fun logForeignerSelection() {
        // This is set before the null check. Any change that arrives between a detach and the next
        // attach makes that attach skip restoreState, so saved state does not overwrite the new
        // selection.
        isInitialState = false
        val citizenship = getSelectedCitizenship() ?: return
        with(formInteractor) {
            putText("foreigner", citizenship.name)
            // Both writes use the key foreigner: the text gets the name, and the value gets id !=
            // 0. For example, id 1 stores true.
            putValue("foreigner", citizenship.id != 0)
        }
        
    }
    
    // endregion
    
    
    // region Listeners
    
    fun start() {
        subscribeToFormState()
        // The subscriptions are made first, so the handlers are in place when the interactor
        // starts.
        formInteractor.start()
    }
    
    fun resetAnalytics() {
        formInteractor.reset()
    }
    
    fun saveValue(key: String, value: Any?) {
        formInteractor.putValue(key, value)
    }
    
    // endregion
    
    
    // region Lifecycle
    
    override fun attachView(view: FormView) {
        // Each attach builds a new agreement chain from the same subject and registers it through
        // addSubscription.
        super.attachView(view)
        // The saved form state is restored only while isInitialState is still true, that is, after
        // a detach with no citizenship change since.
        if (isInitialState) {
            formInteractor.restoreState()
        }
        // Errors are reported, then retry() resubscribes so later taps still work
        addSubscription(agreementTypeSubject
            .y0 { acceptAgreement(it) }
            .f0(schedulers.ui())
            .C { onAcceptAgreementError(it) }
            .k0()
            .E { showAgreementDialog(it) }
            .q0()
        )
    }
    
    override fun detachView(view: FormView) {
        super.detachView(view)
        // The next attach restores state unless a citizenship change clears this flag first.
        isInitialState = true
    }
    
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The form load, the citizenship stream and the change observer start once per presenter;
        // start() is called separately.
        loadForm()
        loadCitizenships()
        observeCitizenshipChanges()
        analytics.track(formEvents.open())
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // All four handles and the composite are released together when the presenter is
        // destroyed.
        citizenshipsDisposable?.g()
        formDataDisposable?.g()
        submitDisposable?.g()
        citizenshipChangeDisposable?.g()
        compositeDisposable.e()
    }
    
    // endregion
    
}
