/*
 * Loads one agreement and shows it, then lets the user proceed with it. On the first view attach
 * it tracks an open event and calls loadAgreement, which runs agreementInteractor.load() with the
 * io and ui schedulers. On success the agreement is stored, and its title and previewUrl are
 * shown. On failure the error delegate handles it as full screen and the error screen is shown.
 * proceed reads the stored agreement, so it does nothing until a load has succeeded.
 * agreementDisposable holds the handle of the latest load and is passed to g() on reload and in
 * onDestroy.
 */
package ru.belnolor.registration.presentation.agreement.preview

import previewagreement.PreviewAgreementView
import core.ResourceManager
import core.SchedulersProvider
import tracking.Analytics
import errorhandling.ErrorHandlerDelegate
import errorhandling.ErrorHandlerDelegateFactory
import errorhandling.MaskFormatWatcher
import lm.b_2
import moxy.InjectViewState
import moxy.MvpPresenter
import navigation.Coordinator
import events.NewAgreementEvents
import models.PlaceholderStyle
import interactors.AgreementInteractor
import screens.ScreenEvent

@InjectViewState
internal class PreviewAgreementPresenter(
    private val agreementInteractor: AgreementInteractor,
    private val schedulers: SchedulersProvider,
    private val coordinator: Coordinator<ScreenEvent>,
    private val analytics: Analytics,
    private val newAgreementEvents: NewAgreementEvents,
    errorHandlerDelegateFactory: ErrorHandlerDelegateFactory,
    private val resourceManager: ResourceManager
) : MvpPresenter<PreviewAgreementView>() {
    
    /**
     * The lambda reads viewState when the delegate calls it, not when the presenter is built.
     */
    private val errorHandlerDelegate: ErrorHandlerDelegate =
        errorHandlerDelegateFactory.create { viewState }
    
    /**
     * Stays null until the first successful load; proceed returns early while it is null.
     */
    private var agreement: PlaceholderStyle? = null
    private var agreementDisposable: b_2? = null
    
    // region Listeners
    
    fun loadAgreement() {
        // Loading is switched off only on the success path; a failed load leaves it on and shows
        // the error screen instead.
        viewState.setLoading(true)
        // The previous handle goes through g() before being overwritten, so only the newest load
        // is kept in the field.
        agreementDisposable?.g()
        agreementDisposable = agreementInteractor.load()
            .G(schedulers.io())
            .y(schedulers.ui())
            .E({
                onAgreementLoaded(it)
            }, {
                onAgreementLoadError(it)
            })
    }
    
    fun proceed() {
        val agreement = agreement ?: return
        // The id, version and url come from the last loaded agreement, not from what the view
        // currently displays.
        coordinator.route(ScreenEvent.ProceedAgreement(
            id = agreement.id,
            version = agreement.version,
            url = agreement.url
        ))
    }
    
    // endregion
    
    
    // region Actions
    
    private fun onAgreementLoaded(agreement: PlaceholderStyle) {
        // Stored before the view is updated, so a proceed tap after showAgreement already sees
        // this agreement.
        this.agreement = agreement
        
        viewState.run {
            showAgreement(
                text = agreement.title,
                url = agreement.previewUrl
            )
            setLoading(false)
        }
    }
    
    private fun onAgreementLoadError(error: Throwable) {
        handleError(error)
    }
    
    private fun handleError(error: Throwable) {
        errorHandlerDelegate.handleError(error, MaskFormatWatcher.FULL_SCREEN)
        viewState.showErrorScreen()
    }
    
    // endregion
    
    
    // region Lifecycle
    
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // onFirstViewAttach runs once per presenter in Moxy, so the open event and the automatic
        // load happen once; later loads need an explicit loadAgreement call.
        analytics.track(newAgreementEvents.open())
        loadAgreement()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so an in-flight load handle is released even when the load
        // has not finished.
        agreementDisposable?.g()
    }
    
    // endregion
    
}
