/*
 * Commits a transaction only while its manager can still accept one: queued by default, or run at
 * once when isNow is set.
 */
package ru.belnolor.util.android.extensions

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

fun FragmentTransaction.commitTransaction(manager: FragmentManager, isNow: Boolean = false) {
    manager.whenAvailable { commitTransactionByMode(isNow) }
}

private fun FragmentTransaction.commitTransactionByMode(isNow: Boolean) {
    when {
        isNow -> commitNow()
        else -> commit()
    }
}
