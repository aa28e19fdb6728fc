/*
 * Opens the country picker dialog from an activity's support fragment manager, passing it the
 * items and the request and result keys, and attaching the callback to the new dialog.
 */
package ru.fendatia.cbr.internal.core.data.listener

import android.content.Context
import androidx.fragment.app.FragmentActivity
import ru.fendatia.cbr.core.data.listener.CBRCountryPicker
import ru.fendatia.cbr.core.widget.autocompletePhone.bottomsheet.CBRCountryPickerDialog

internal class CountryPickerDialogLauncher : CBRCountryPicker {
    override fun pickCountry(
        context: Context,
        items: List<CBRCountryPicker.CountryItem>,
        callback: CBRCountryPicker.CBRCountryPickerCallBack?,
        requestKey: String?,
        resultKey: String?
    ) {
        (context as? FragmentActivity)?.run {
            // Nothing is shown when the context is not a FragmentActivity.
            supportFragmentManager.apply {
                // The tag lookup stops repeated calls from stacking a second picker while one is
                // still attached.
                if (findFragmentByTag("CBRCountryPickerDialog") == null) {
                    CBRCountryPickerDialog.newInstance(items.toTypedArray(), requestKey, resultKey).apply {
                        countryPickerCallBack = callback
                    }.show(this, "CBRCountryPickerDialog")
                }
            }
        }
    }
}
