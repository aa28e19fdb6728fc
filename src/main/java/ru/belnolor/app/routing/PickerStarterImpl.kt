/*
 * Starts PickerActivity with the caller's picker parameters, which go unchanged into the
 * activity's intent factory.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.picker.navigation.PickerStartParams
import ru.belnolor.picker.ui.PickerActivity

class PickerStarterImpl : PickerStarter {

    override fun start(context: Context, params: PickerStartParams) {
        context.startActivity(PickerActivity.createIntent(context, params))
    }
}
