/*
 * Fragment helpers that run a transaction only after a sheet closes, and that remove a fragment
 * while ignoring any exception.
 */
package ru.belnolor.core.extensions

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import ru.belnolor.core.ui.sheet.SheetFragment
import ru.belnolor.util.android.extensions.getAllFragments
import ru.belnolor.util.android.extensions.removeFragment

/**
 * Запускает выполнение транзакции после закрытия шторки, если она есть
 */
fun Fragment.runTransactionAfterSheet(transaction: () -> Unit) {
    // Only the first child that is not a NavHostFragment is checked. If there is none, or it is
    // not a sheet, the transaction runs at once.
    val fragment = childFragmentManager
        .getAllFragments()
        .filterNot { it is NavHostFragment }
        .firstOrNull()
    when (fragment ) {
        is SheetFragment -> fragment.setClosedCallback({ transaction() })
        else -> transaction()
    }
}

fun Fragment.removeFragmentSafely() {
    runCatching { parentFragmentManager.removeFragment(this) }
}
