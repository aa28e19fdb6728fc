/*
 * On init, the view model loads the country codes and maps each one to a list item, marking the
 * stored country as selected, then publishes the items through state. The fetch runs on the
 * default dispatcher while isLoading is true. Any failure goes to handleErrorAndHideProgress,
 * which sends a ShowError command and clears the flag. Picking an item stores its CountryCode in
 * selectCountryInteractor and then navigates up, and the back button navigates up without storing
 * anything.
 */
package ru.belnolor.authorization.presentation.country

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.authorization.domain.data.SelectCountryInteractor
import ru.belnolor.authorization.domain.phone.country.CountryCode
import ru.belnolor.authorization.domain.phone.country.CountryCodesInteractor
import ru.belnolor.authorization.navigation.AuthPath
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class CountrySelectionViewModel(
    private val countryCodesInteractor: CountryCodesInteractor,
    private val countryCodeToUiItemMapper: CountryCodeToCountryUiItemMapper,
    private val selectCountryInteractor: SelectCountryInteractor,
    private val coordinator: Coordinator<AuthPath>,
    private val errorMapper: ErrorUiMapper,
    private val dispatchersProvider: DispatchersProvider,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * Event stream for one-off commands such as error dialogs, kept apart from the lasting screen
     * state.
     */
    val commands = createEventLiveData<CountrySelectionViewCommand>()

    /**
     * Starts as not loading with an empty list until loadCountryCodes publishes its results.
     */
    val state = createLiveData(CountrySelectionViewState())

    override fun onInit() {
        loadCountryCodes()
    }

    fun onBackClick() {
        coordinator.navigate(AuthPath.Up)
    }

    fun onCountrySelected(item: ClickData) {
        // The cast throws unless the click payload is a CountryCode.
        selectCountryInteractor.country = item.payload as CountryCode
        coordinator.navigate(AuthPath.Up)
    }

    private fun handleErrorAndHideProgress(error: Throwable) = with(state) {
        // The dialog's action callback does nothing, so the error is only shown and the list stays
        // as it was.
        commands.value = CountrySelectionViewCommand.ShowError(errorMapper.toUiError(error, forStyle = DialogStyle.Sheet), ::ignoreActionClick)

        value = value?.copy(isLoading = false)
    }

    @Suppress("EmptyFunctionBlock", "UNUSED_PARAMETER")
    private fun ignoreActionClick(action: String?) {
    }

    private fun loadCountryCodes() {
        viewModelScope.launchWithStrategy(
            block = {
                with(state) {
                    value = value?.copy(isLoading = true)

                    // Only the fetch moves to the default dispatcher, while the state writes
                    // around it stay on the coroutine's own context.
                    val codes = withContext(dispatchersProvider.default) {
                        countryCodesInteractor.getCountryCodes()
                    }

                    val selectedCode = selectCountryInteractor.country
                    // Selection is decided by the stored country's code (its phone pattern is stored
                    // in the bracket form, the list's in the server's); a null one marks none.
                    val uiItems = codes.map {
                        countryCodeToUiItemMapper.toUiItem(
                            isSelected = (it.code == selectedCode?.code),
                            code = it
                        )
                    }

                    // One update both clears the loading flag and sets the items, so no empty,
                    // finished state is ever published in between.
                    value = value?.copy(isLoading = false, uiItems = uiItems)
                }
            },
            onError = ::handleErrorAndHideProgress
        )
    }
}
