package ru.belnolor.deli_ui_kit.toast

import android.content.Context
import androidx.fragment.app.Fragment
import ru.belnolor.util.android.extensions.withContext

fun Fragment.showToastInFragment(text: String) {
    // Shows the toast only when withContext supplies a context for this fragment.
    withContext { context ->
        showDeliToast(text, context)
    }
}

private fun showDeliToast(text: String, context: Context) {
    DeliToast(context, text).show()
}
