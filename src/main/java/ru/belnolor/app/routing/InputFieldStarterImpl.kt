/*
 * Opens the legacy InputFieldActivity, passing the caller's start parameters straight into the
 * activity's own intent factory and starting it from that context.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.input_field.navigation.InputFieldStartParams
import ru.belnolor.input_field.ui.legacy.InputFieldActivity

class InputFieldStarterImpl : InputFieldStarter {

    override fun start(context: Context, params: InputFieldStartParams) {
        context.startActivity(InputFieldActivity.createIntent(context, params))
    }
}
