/*
 * Shows a modal, non-cancelable dialog whose text is the title from the start params, and closes
 * the activity through the dialog's click handler. Params come from the intent built by
 * createIntent and are read in onCreate; without params no dialog is shown. finish is overridden
 * so that every close plays a custom exit animation.
 */
package ru.belnolor.helpdesk.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.belnolor.components.data.runIfAccept
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.view.base.DialogData
import ru.belnolor.core.navigation.putParams
import ru.belnolor.core.navigation.getParams
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.helpdesk.R
import ru.belnolor.helpdesk.presentation.success.HelpdeskSuccessStartParams
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.plugins.ScreenPlugin

class HelpdeskSuccessActivity : DeliBaseActivity(R.layout.a) {

    companion object {

        fun createIntent(
            context: Context,
            params: HelpdeskSuccessStartParams,
        ): Intent = Intent(context, HelpdeskSuccessActivity::class.java).putParams(params)
    }

    /**
     * Built lazily on first use, with a context provider that returns this activity.
     */
    private val dialogPlugin by lazy {
        DialogScreenPlugin(
            contextProvider = { this },
            style = DialogStyle.Modal,
            cancelable = false
        )
    }

    override val plugins: List<ScreenPlugin>
        get() = listOf(dialogPlugin)

    /**
     * The transition is overridden right after super.finish so it applies to this close; 0 means
     * no enter animation for the screen that comes back.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, ru.belnolor.belnolor_core.R.anim.a)
    }

    /**
     * Runs on every create, recreation included, so the dialog is shown each time params are
     * present.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getParams<HelpdeskSuccessStartParams?>()?.let { params ->
            showSuccessDialog(params)
        }
    }

    private fun showSuccessDialog(params: HelpdeskSuccessStartParams) {
        // A modal dialog has no toolbar: the message goes in as its text, above the button.
        dialogPlugin.showItems(
            data = DialogData.dialogBlock(
                text = params.title,
                positiveAction = getString(R.string.g)
            ),
            clickAction = ::onDialogClick
        )
    }

    /**
     * The clicked id goes through runIfAccept, and only that callback closes the activity.
     */
    private fun onDialogClick(data: ClickData) {
        data.id.runIfAccept { finishActivity() }
    }

    private fun finishActivity() {
        finish()
    }
}
