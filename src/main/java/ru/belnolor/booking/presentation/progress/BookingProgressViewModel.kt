/*
 * Runs one booking attempt and reacts to whatever the booking needs next. Restriction, quiz,
 * pass-form and vaccine-certificate streams are subscribed at start, and most of their outcomes
 * call subscribeToBooking with the current BookingState. Each booking result is published to
 * progressPublisher. Success closes the screen, and failure goes to handleError, which either
 * navigates through the coordinator to a form or restriction screen or emits an error dialog whose
 * button tag decides the next step. The state being booked and a loading flag live together in
 * stateHolder and are changed under a lock on it; retryIfNeeded reads that flag.
 */
package ru.belnolor.booking.presentation.progress

import bookingdialogs.BookingDialogsMapper
import bookingdomain.BookingAvailabilityVerifier
import bookingdomain.BookingInteractor
import bookingerrors.BookingPendingException
import bookingflow.BookingFlowCommand
import bookingmodel.BookingAvailability
import bookingmodel.BookingProgress
import bookingmodel.BookingRequest
import bookingmodel.BookingState
import bookingparams.BookingProgressParams
import bookquiz.BookQuizDelegate
import coordinator.Coordinator
import dialogactions.DialogUtils
import dialogpresets.DialogPresets
import documenterrors.DocumentInvalidException
import documenterrors.DocumentRequiredException
import documents.DocumentRequest
import documents.DocumentStatus
import documents.DocumentType
import errormapping.ErrorMapper
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import livedata.SingleLiveEvent
import livedatafactory.LiveDataFactory
import network.NetworkException
import passerrors.PassInvalidException
import passerrors.PassRequiredException
import passform.PassFormActionsInteractor
import passformactions.PassFormAction
import passformargs.PassFormArgs
import passtype.PassType
import progressmodel.BookingProgressEffect
import progressmodel.BookingProgressState
import progresspublisher.BookingProgressPublisher
import restrictionerrors.BookingRestrictedException
import restrictions.RestrictionsStatusObserver
import restrictionscreen.RestrictionReason
import restrictionscreen.RestrictionScreenArgs
import restrictionscreen.RestrictionSource
import restrictionstatus.RestrictionStatus
import ru.belnolor.core.legacy.presentation.BaseRxViewModel
import schedulers.SchedulersProvider
import tariffs.TariffsUpdateTrigger
import tariffsupdate.TariffsUpdateMode
import timber.log.Timber
import vaccination.VaccineCertStatusObserver
import vaccinationerrors.VaccineCertRequiredException
import vaccinationform.VaccineCertFormArgs

internal class BookingProgressViewModel(
    private val params: BookingProgressParams,
    private val progressPublisher: BookingProgressPublisher,
    private val schedulers: SchedulersProvider,
    private val coordinator: Coordinator<BookingFlowCommand>,
    private val bookingAvailabilityVerifier: BookingAvailabilityVerifier,
    private val dialogsMapper: BookingDialogsMapper,
    private val bookingInteractor: BookingInteractor,
    private val errorMapper: ErrorMapper,
    private val passFormActionsInteractor: PassFormActionsInteractor,
    private val bookQuizDelegate: BookQuizDelegate,
    private val vaccineCertStatusObserver: VaccineCertStatusObserver,
    private val restrictionsStatusObserver: RestrictionsStatusObserver,
    private val tariffsUpdateTrigger: TariffsUpdateTrigger
) : BaseRxViewModel() {

    /**
     * One-shot effects for the view: closing the screen, or showing an error or availability
     * dialog together with the callback for its button clicks.
     */
    val effects: SingleLiveEvent<BookingProgressEffect> = LiveDataFactory.singleLiveEvent()

    /**
     * Starts from a fresh BookingState for params.target with loading false. Each booking reads
     * the state from here, so any pass form or quiz answers merged in later are sent along with
     * it.
     */
    private val stateHolder = LiveDataFactory.stateLiveData(
        BookingProgressState(BookingState(params.target), false)
    )

    /**
     * Every booking path ends here. The book call runs on the io scheduler and its results are
     * handled on ui. InProgress is published when the subscription starts, then either Failed
     * followed by handleError, or Completed followed by closing the screen.
     */
    private fun subscribeToBooking(action: BookingRequest) {
        hasSubscription(
            bookingInteractor.book(action)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .doOnSubscribe(::showProgress)
                .subscribeBy(
                    onError = {
                        progressPublisher.publish(BookingProgress.Failed)
                        handleError(it)
                    },
                    onComplete = {
                        progressPublisher.publish(BookingProgress.Completed)
                        emitCloseEffect()
                    }
                )
        )
    }

    /**
     * The Disposable parameter only exists to match the consumer that doOnSubscribe expects; it is
     * not used.
     */
    private fun showProgress(disposable: Disposable) {
        progressPublisher.publish(BookingProgress.InProgress)
    }

    /**
     * Opens the restriction screen with the given reason. It is used both for a restriction error
     * from booking and for a failed local availability check.
     */
    private fun emitCoordinatorAction(action: RestrictionReason) {
        coordinator.navigate(BookingFlowCommand.ShowRestriction(RestrictionScreenArgs(action)))
    }

    private fun emitCloseEffect() {
        effects.emit(BookingProgressEffect.Close)
    }

    /**
     * Validation exceptions clear loading and send the user to the form that can fix them. Any
     * other error sets loading to true and shows a retryable dialog; the tag of the tapped button
     * picks the follow-up.
     */
    private fun handleError(b: Throwable) = when (b) {
        is DocumentRequiredException -> {
            setLoading(false)
            // This exception carries no DocumentRequest, so one is built from its id and message
            // with status REQUIRED, and its document type becomes the form title.
            emitErrorMessage(b.type, DocumentRequest(b.documentId, b.message, DocumentStatus.REQUIRED))
        }
        is DocumentInvalidException -> {
            setLoading(false)
            emitErrorMessage(null, b.request)
        }
        is PassRequiredException -> {
            setLoading(false)
            emitValidationError(b.type, null)
        }
        is PassInvalidException -> {
            setLoading(false)
            // An invalid pass both opens the pass form with the server's error strings and shows
            // an error dialog. A retry tap in that dialog rebooks with whatever state is current
            // at tap time.
            emitValidationError(b.type, b.errors)
            emitError(NetworkException(b.code, b.description), { s ->
                DialogUtils.ifRetry(s) {
                    subscribeToBooking(BookingRequest.Book(stateHolder.get().state))
                }
            })
        }
        is VaccineCertRequiredException -> {
            setLoading(false)
            emitPaymentError(b)
        }
        is BookingRestrictedException -> {
            setLoading(false)
            emitCoordinatorAction(RestrictionReason.FromError(b.details))
        }
        else -> {
            // Loading stays true unless the user picks retry. With the flag still set, a later
            // retryIfNeeded call closes the screen.
            setLoading(true)
            emitError(b) { s ->
                when (s) {
                    // Retry clears loading and books again. A BookingPendingException resumes with
                    // BookingRequest.Retry, while every other error resubmits the full current
                    // state.
                    RETRY_TAG -> {
                        setLoading(false)
                        subscribeToBooking(
                            when (b) {
                                is BookingPendingException -> BookingRequest.Retry
                                else -> BookingRequest.Book(stateHolder.get().state)
                            }
                        )
                    }
                    // A changed price asks for a HARD tariffs refresh and leaves loading set, so
                    // no new booking is started from here.
                    PRICE_CHANGED_TAG -> {
                        setLoading(true)
                        tariffsUpdateTrigger.trigger(TariffsUpdateMode.HARD)
                    }
                    // Publishes the rejection so that listeners of progressPublisher learn the car
                    // is already taken; the screen itself is not closed here.
                    CAR_ALREADY_BOOKED -> {
                        setLoading(true)
                        progressPublisher.publish(BookingProgress.Rejected.CarAlreadyBooked)
                    }
                    else -> setLoading(true)
                }
            }
        }
    }

    /**
     * Cancelling the pass form closes the screen. Submitting it stores the form in the state and
     * books again. Other actions are ignored.
     */
    private fun observePassFormActions() {
        hasSubscription(
            passFormActionsInteractor.actions()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribeBy(
                    onError = Timber::e,
                    onNext = { action ->
                        when (action) {
                            is PassFormAction.Cancelled -> emitCloseEffect()
                            is PassFormAction.Submitted -> {
                                // The read-copy-set is done under the same lock that setLoading
                                // uses, so a concurrent loading change cannot overwrite the new
                                // pass form, or the other way round.
                                synchronized(stateHolder) {
                                    val current = stateHolder.get()
                                    stateHolder.set(
                                        current.copy(
                                            state = current.state.copy(passForm = action.form)
                                        )
                                    )
                                }
                                subscribeToBooking(BookingRequest.Book(stateHolder.get().state))
                            }
                            else -> Unit
                        }
                    }
                )
        )
    }

    /**
     * Quiz success copies the delegate's answers into the state and books again. A quiz error
     * opens the document form without a title, and an abort closes the screen. This observation is
     * not passed to hasSubscription; it is ended by release in onCleared.
     */
    private fun observeBookQuiz() {
        bookQuizDelegate.observe(
            onSuccess = {
                synchronized(stateHolder) {
                    val current = stateHolder.get()
                    stateHolder.set(
                        current.copy(
                            state = current.state.copy(quiz = bookQuizDelegate.answers)
                        )
                    )
                }
                subscribeToBooking(BookingRequest.Book(stateHolder.get().state))
            },
            onError = { request -> emitErrorMessage(null, request) },
            onAbort = { emitCloseEffect() },
            errorCallback = Timber::e
        )
    }

    /**
     * Checking shows progress, Passed starts a booking, and Declined fails and closes. Any other
     * status only publishes Failed and leaves the screen open.
     */
    private fun observeRestrictions() {
        hasSubscription(
            restrictionsStatusObserver.observe()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribeBy(
                    onError = Timber::e,
                    onNext = { action ->
                        when (action) {
                            is RestrictionStatus.Checking -> progressPublisher.publish(BookingProgress.InProgress)
                            is RestrictionStatus.Passed -> subscribeToBooking(BookingRequest.Book(stateHolder.get().state))
                            is RestrictionStatus.Declined -> {
                                progressPublisher.publish(BookingProgress.Failed)
                                emitCloseEffect()
                            }
                            else -> {
                                progressPublisher.publish(BookingProgress.Failed)
                            }
                        }
                    }
                )
        )
    }

    /**
     * An empty requirements list closes the screen. Any remaining requirement triggers another
     * booking attempt with the current state.
     */
    private fun observeVaccineCertStatus() {
        hasSubscription(
            vaccineCertStatusObserver.observe()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribeBy(
                    onError = Timber::e,
                    onNext = { status ->
                        when {
                            status.requirements.isEmpty() -> emitCloseEffect()
                            else -> subscribeToBooking(BookingRequest.Book(stateHolder.get().state))
                        }
                    }
                )
        )
    }

    /**
     * Copies only the loading flag and keeps the booking state. The lock keeps this write from
     * interleaving with the state updates done by the observers.
     */
    private fun setLoading(loading: Boolean) {
        synchronized(stateHolder) {
            stateHolder.set(stateHolder.get().copy(loading = loading))
        }
    }

    /**
     * Errors are always mapped as retryable with the default dialog preset. The callback receives
     * the tag of the button that was tapped, which handleError compares with the companion tags.
     */
    private fun emitError(e: Throwable, onRetry: (String) -> Unit) {
        effects.emit(
            BookingProgressEffect.ShowError(
                errorMapper.map(e, retryable = true, preset = DialogPresets.Default),
                onRetry
            )
        )
    }

    /**
     * Shows the availability confirmation dialog. Any click sets loading to true, and only the
     * close tag also exits the booking flow.
     */
    private fun observeBookingErrors() {
        effects.emit(BookingProgressEffect.ShowDialog(dialogsMapper.availabilityDialog(), { clickData ->
            setLoading(true)
            DialogUtils.ifClose(clickData.tag) {
                coordinator.navigate(BookingFlowCommand.Exit)
            }
        }))
    }

    /**
     * The list is null when a pass is only missing, and holds the server's error strings when the
     * pass is invalid.
     */
    private fun emitValidationError(type: PassType, list: List<String>?) {
        coordinator.navigate(BookingFlowCommand.ShowPassForm(PassFormArgs(type, list)))
    }

    private fun emitErrorMessage(title: DocumentType?, request: DocumentRequest) {
        coordinator.navigate(BookingFlowCommand.ShowDocumentForm(title, request))
    }

    private fun emitPaymentError(error: VaccineCertRequiredException) {
        coordinator.navigate(
            BookingFlowCommand.ShowVaccineCertForm(
                VaccineCertFormArgs(error.title, error.description, error.certificateTypes)
            )
        )
    }

    /**
     * A verdict that needs confirmation shows the dialog, and Unavailable opens the restriction
     * screen for params.target. Any other verdict does nothing here, leaving the booking to the
     * observers.
     */
    private fun checkAvailability() {
        when (bookingAvailabilityVerifier.verify()) {
            is BookingAvailability.NeedsConfirmation -> {
                setLoading(true)
                observeBookingErrors()
            }
            is BookingAvailability.Unavailable -> {
                setLoading(false)
                emitCoordinatorAction(RestrictionReason.FromCheck(RestrictionSource.Booking(params.target)))
            }
            else -> Unit
        }
    }

    /**
     * Closes the screen when the loading flag is still set, for example after an error dialog was
     * dismissed with a non-retry tag.
     */
    fun retryIfNeeded() {
        if (stateHolder.get().loading) {
            emitCloseEffect()
        }
    }

    /**
     * All four streams are subscribed before the availability check runs, so any dialog or
     * navigation the check produces happens with the observers already in place.
     */
    override fun onStart() {
        super.onStart()
        observeRestrictions()
        observeBookQuiz()
        observePassFormActions()
        observeVaccineCertStatus()
        checkAvailability()
    }

    override fun onCleared() {
        super.onCleared()
        // Frees the quiz observation started in observeBookQuiz.
        bookQuizDelegate.release()
    }

    private companion object {
        // Tags of the error dialog buttons
        const val RETRY_TAG = "retry"
        const val PRICE_CHANGED_TAG = "priceChanged"
        const val CAR_ALREADY_BOOKED = "carAlreadyBooked"
    }
}
