/*
 * Hosts the legacy input field screen. createIntent puts InputFieldStartParams into the launch
 * Intent. On first creation the activity reads those params back and places InputFieldFragment
 * into its container, passing the same params as the fragment's arguments.
 */
package ru.belnolor.input_field.ui.legacy

import android.content.Context
import android.content.Intent
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.core.navigation.withStartParams
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.input_field.R
import ru.belnolor.input_field.navigation.InputFieldStartParams
import ru.belnolor.util.android.extensions.replaceFragmentByClass

class InputFieldActivity : DeliBaseActivity(R.layout.a) {

    override fun onFirstCreate() {
        super.onFirstCreate()
        // The lambda receives params typed as InputFieldStartParams, which must match the type
        // createIntent put into the Intent.
        withStartParams { params: InputFieldStartParams -> showFragment(params) }
    }

    private fun showFragment(params: InputFieldStartParams) {
        // Passing params.toBundle() as the fragment's arguments is what lets InputFieldFragment
        // read them back with requireStartParams.
        supportFragmentManager.replaceFragmentByClass(
            R.id.e,
            InputFieldFragment::class,
            params.toBundle(),
        )
    }

    companion object {

        /**
         * Callers should launch the screen with this intent, because onFirstCreate expects the
         * start params it carries.
         */
        fun createIntent(context: Context, params: InputFieldStartParams): Intent {
            return Intent(context, InputFieldActivity::class.java).putStartParams(params)
        }
    }
}
