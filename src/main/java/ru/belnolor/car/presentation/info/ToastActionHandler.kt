/*
 * Passes toast action data, which may be null, straight to the view model.
 */
package ru.belnolor.car.presentation.info

class ToastActionHandler(private val viewModel: CarInfoViewModel) {

    suspend operator fun invoke(data: Any?) {
        viewModel.handleAction(data)
    }
}
