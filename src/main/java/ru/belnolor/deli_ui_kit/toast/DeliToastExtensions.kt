package ru.belnolor.deli_ui_kit.toast

import android.content.Context
import androidx.fragment.app.Fragment
import ru.belnolor.util.android.extensions.runWithContext

fun Fragment.showToastInFragment(text: String) {
    // Shows the toast only when runWithContext supplies a context for this fragment.
    runWithContext { context ->
        showDeliToast(text, context)
    }
}

private fun showDeliToast(text: String, context: Context) {
    DeliToast(context, text).show()
}
