/*
 * Drives a phone-number entry screen. On init it checks for an app update and loads a default
 * country in the background, then shows the keyboard and prefills a number from the start
 * parameters. Screen data lives in viewPayload, and every change to it is folded into
 * viewStateLiveData by updateViewCountry, while one-off actions go out through commandEvent.
 * Submitting runs sign-up on the default dispatcher and then navigates to the SMS code step.
 * Failures become sheet-style errors whose callbacks either go back or retry. Watching for country
 * changes begins only after the default country has been set.
 */
package ru.belnolor.authorization.presentation.phone

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.analytics.Analytics
import ru.belnolor.analytics.AnalyticsClientIdProvider
import ru.belnolor.authorization.domain.data.SelectCountryInteractor
import ru.belnolor.authorization.domain.model.analytics.AuthorizationEvents
import ru.belnolor.authorization.domain.phone.SignUpInteractor
import ru.belnolor.authorization.domain.phone.country.DefaultCountryCodeInteractor
import ru.belnolor.authorization.navigation.AuthPath
import ru.belnolor.authorization.navigation.params.PhoneInputStartParams
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.settings.domain.interactor.update.CheckUpdateAppInteractor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ioLaunch
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

/**
 * coroutineRunner is passed to BaseViewModel and also used here for analytics launches that are
 * not tied to any stored job.
 */
internal class PhoneInputViewModel(
    private val dispatchers: DispatchersProvider,
    private val startParams: PhoneInputStartParams,
    private val defaultCountryCodeInteractor: DefaultCountryCodeInteractor,
    private val selectCountryInteractor: SelectCountryInteractor,
    private val countryCodeToCountryUiItemMapper: CountryCodeToCountryUiItemMapper,
    private val coordinator: Coordinator<AuthPath>,
    private val analytics: Analytics,
    private val authorizationEvents: AuthorizationEvents,
    override val coroutineRunner: CoroutineRunner,
    private val clientIdProvider: AnalyticsClientIdProvider,
    private val errorUiMapper: ErrorUiMapper,
    private val signUpInteractor: SignUpInteractor,
    private val checkUpdateAppInteractor: CheckUpdateAppInteractor
) : BaseViewModel(coroutineRunner) {

    /**
     * Handle for the default-country load. It is cancelled before a new load replaces it, and also
     * by cancelJobs.
     */
    private var loadCountryJob: Job? = null
    /**
     * Handle for the country-change subscription. initCountrySubscription cancels the old one
     * first, so only one subscription collects at a time.
     */
    private var countrySubscriptionJob: Job? = null
    private var submitJob: Job? = null

    /**
     * Holds the loading flag and the typed phone. Each write is a read-copy-replace done while
     * holding a lock on this object, so one field's update keeps the other field's value.
     */
    private val viewPayload = createViewPayload(PhoneInputViewPayload(false, ""))

    /**
     * Starts with no spinner, no content, no submit button and empty country fields until the
     * first updateViewCountry call.
     */
    val viewStateLiveData = createOnActiveLiveData(PhoneInputViewState(false, false, false, "", "", ""))

    val commandEvent = createEventLiveData<PhoneInputViewCommand>()

    /**
     * Rebuilds the view state from the payload and the selected country. Content is hidden while
     * loading, and the submit button follows isPhoneComplete. With no country selected, the three
     * country fields become empty strings. If the state value were null, it would stay null.
     */
    private fun updateViewCountry() {
        val item = selectCountryInteractor.country?.let { countryCodeToCountryUiItemMapper.toCountryUiItem(it) }
        viewStateLiveData.value = viewStateLiveData.value?.let { state ->
            val payload = viewPayload.value
            state.copy(
                isLoading = payload.dataLoading,
                isShowContent = !payload.dataLoading,
                isShowSubmitButton = isPhoneComplete(),
                countryCode = item?.country.orEmpty(),
                countryTitle = item?.countryTitle.orEmpty(),
                countryMask = item?.countryMask.orEmpty()
            )
        }
    }

    private fun initCountrySubscription() {
        countrySubscriptionJob?.cancel()
        // Each change of country erases the input, clears the stored phone and redraws the view;
        // the country current at subscription is skipped, so a prefilled number stays. The catch
        // block does the same when the country flow fails.
        countrySubscriptionJob = selectCountryInteractor.countryFlow
            .drop(1)
            .onEach { eraseInput() }
            .catch { eraseInput() }
            .launchIn(viewModelScope)
    }

    /**
     * Sends EraseInput before clearing currentPhone, then redraws, so the submit button is hidden
     * along with the text.
     */
    private fun eraseInput() {
        commandEvent.setValue(PhoneInputViewCommand.EraseInput)
        synchronized(viewPayload) { viewPayload.value = viewPayload.value.copy(currentPhone = "") }
        updateViewCountry()
    }

    /**
     * Compares the country's phoneLength with the typed length. Example: phoneLength 10 and
     * "9001234567" give true. With no country, null never equals a length, so the result is false.
     */
    private fun isPhoneComplete(): Boolean {
        return selectCountryInteractor.country?.phoneLength == viewPayload.value.currentPhone.length
    }

    /**
     * Sets loading on, fetches the default country on the default dispatcher and stores it in
     * selectCountryInteractor, then shows the keyboard and starts the country subscription. After
     * that it clears loading and prefills. On failure the subscription is not started, but loading
     * is still cleared and the number still prefilled. The error is shown as non-retryable, and
     * its action navigates up.
     */
    private fun loadDefaultCountry() {
        loadCountryJob?.cancel()
        loadCountryJob = viewModelScope.launchWithStrategy(
            block = {
                synchronized(viewPayload) { viewPayload.value = viewPayload.value.copy(dataLoading = true) }
                updateViewCountry()
                withContext(dispatchers.default) { defaultCountryCodeInteractor.getDefaultCountryCode() }
                    .also { selectCountryInteractor.country = it }

                commandEvent.setValue(PhoneInputViewCommand.ShowKeyboard)
                initCountrySubscription()

                synchronized(viewPayload) { viewPayload.value = viewPayload.value.copy(dataLoading = false) }
                updateViewCountry()
                prefillPhoneNumber()
            },
            onError = { e ->
                synchronized(viewPayload) { viewPayload.value = viewPayload.value.copy(dataLoading = false) }
                updateViewCountry()
                prefillPhoneNumber()
                commandEvent.setValue(
                    PhoneInputViewCommand.ShowError(
                        errorUiMapper.toUiError(e, retryable = false, forStyle = DialogStyle.Sheet),
                        ::navigateUp
                    )
                )
            }
        )
    }

    /**
     * The id argument is ignored; it exists only to fit the ShowError callback shape.
     */
    private fun navigateUp(id: String) {
        coordinator.navigate(AuthPath.Up)
    }

    /**
     * Reads the country code from viewStateLiveData, so it must run after updateViewCountry has
     * written the loaded country. Without an initial number it does nothing.
     */
    private fun prefillPhoneNumber() {
        var phone = startParams.initialNumber ?: return
        val code = viewStateLiveData.value?.countryCode.orEmpty()
        // Strips a leading "+code" or bare code from the prefilled number. Example: code "7" and
        // initial number "+79001234567" or "79001234567" give "9001234567"; others are kept whole.
        if (code.isNotEmpty() && phone.removePrefix("+").startsWith(code)) {
            phone = phone.removePrefix("+").removePrefix(code).trim()
        }
        // A number that ends up empty after stripping sends no SetPhoneNumber command.
        if (phone.isNotEmpty()) {
            commandEvent.setValue(PhoneInputViewCommand.SetPhoneNumber(phone))
        }
    }

    /**
     * Error-sheet callback for submit: hands submitAgain to runIfRetry together with the dialog
     * action id.
     */
    private fun retrySubmitWithAction(id: String) {
        id.runIfRetry(::submitAgain)
    }

    private fun submitAgain() {
        onSubmitClick()
    }

    /**
     * Stops submit, country load and country subscription. The update check and the analytics
     * launches are not stored, so they are not cancelled here.
     */
    fun cancelJobs() {
        submitJob?.cancel()
        loadCountryJob?.cancel()
        countrySubscriptionJob?.cancel()
    }

    /**
     * Called on each edit. It stores the raw text and redraws, which recomputes whether the submit
     * button shows.
     */
    fun onPhoneChanged(newPhone: String) {
        synchronized(viewPayload) { viewPayload.value = viewPayload.value.copy(currentPhone = newPhone) }
        updateViewCountry()
    }

    /**
     * The click is tracked through coroutineRunner, outside submitJob. The submit job hides the
     * keyboard, shows loading and signs up with the phone read when the call runs. It navigates to
     * SmsCode before clearing loading. On error it clears loading and shows a sheet whose action
     * may resubmit through retrySubmitWithAction.
     */
    fun onSubmitClick() {
        if (!isPhoneComplete()) return
        // A submit already running is not started again.
        if (submitJob?.isActive == true) return
        coroutineRunner.ioLaunch("send_event_accept") {
            analytics.track(authorizationEvents.addPhoneButtonClicked(clientIdProvider.getClientId()))
        }
        // This job is stored in submitJob, so cancelJobs cancels a submit started here.
        submitJob = viewModelScope.launchWithStrategy(
            block = {
                commandEvent.setValue(PhoneInputViewCommand.HideKeyboard)
                synchronized(viewPayload) { viewPayload.value = viewPayload.value.copy(dataLoading = true) }
                updateViewCountry()
                withContext(dispatchers.default) { signUpInteractor.signUp(viewPayload.value.currentPhone) }

                coordinator.navigate(AuthPath.SmsCode)

                synchronized(viewPayload) { viewPayload.value = viewPayload.value.copy(dataLoading = false) }
                updateViewCountry()
            },
            onError = { e ->
                synchronized(viewPayload) { viewPayload.value = viewPayload.value.copy(dataLoading = false) }
                updateViewCountry()
                commandEvent.setValue(
                    PhoneInputViewCommand.ShowError(
                        errorUiMapper.toUiError(e, forStyle = DialogStyle.Sheet),
                        ::retrySubmitWithAction
                    )
                )
            }
        )
    }

    /**
     * checkUpdate and loadDefaultCountry each launch their own coroutine. The trailing
     * updateViewCountry draws whatever payload and country exist at that point.
     */
    override fun onInit() {
        checkUpdate()
        loadDefaultCountry()
        coroutineRunner.ioLaunch("send_event_input") {
            analytics.track(authorizationEvents.addPhoneShown(clientIdProvider.getClientId()))
        }
        updateViewCountry()
    }

    /**
     * The update check's errors are only logged. Its job is not kept, so nothing here cancels it.
     */
    private fun checkUpdate() {
        viewModelScope.launchWithStrategy(
            block = {
                withContext(dispatchers.default) { checkUpdateAppInteractor.checkUpdateApp() }
            },
            onError = Timber::e
        )
    }

    fun onBackClick() {
        coordinator.navigate(AuthPath.Up)
    }

    /**
     * A country picked on that screen arrives through countryFlow, where the subscription erases
     * the typed phone.
     */
    fun onCountrySelectionClick() {
        coordinator.navigate(AuthPath.CountrySelection)
    }

    private companion object
}
