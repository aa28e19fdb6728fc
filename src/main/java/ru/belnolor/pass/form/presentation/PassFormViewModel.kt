/*
 * An empty view model on BaseRxViewModel with only a private companion object.
 */
package ru.belnolor.pass.form.presentation

import ru.belnolor.belnolor_core.presentation.BaseRxViewModel

class PassFormViewModel : BaseRxViewModel() {
    private companion object
}
