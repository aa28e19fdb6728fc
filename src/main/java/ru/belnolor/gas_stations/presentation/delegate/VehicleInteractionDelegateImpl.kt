/*
 * Keeps at most one dialog at a time. It shows it with a title, dismisses it, and can attach an
 * error action to it.
 */
package ru.belnolor.gas_stations.presentation.delegate

import android.content.Context
import ru.belnolor.gas_stations.ui.dialog.DeliCarInteractionDialog
import timber.log.Timber

internal class VehicleInteractionDelegateImpl(private val context: Context) : VehicleInteractionDelegate {

    private var dialog: DeliCarInteractionDialog? = null

    override fun show(title: String) {
        // Dismisses any earlier dialog first so it is not left on screen untracked.
        dialog?.dismiss()
        dialog = DeliCarInteractionDialog(context, title).apply { show() }
    }

    override fun hide() {
        Timber.d("hideVehicleInteractionDialog")
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Does nothing when no dialog is shown, including after `hide` has cleared it.
     */
    override fun setOnError(onError: () -> Unit) {
        dialog?.showErrorAction(onError)
    }
}
