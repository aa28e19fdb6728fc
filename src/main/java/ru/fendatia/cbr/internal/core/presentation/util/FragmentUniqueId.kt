/*
 * Keeps a fragment id across state saves. restoreState must run before uniqueId or saveState,
 * because only restoreState sets the lateinit field. A saved Bundle gives back the stored id, and
 * a null Bundle gets a new random UUID.
 */
package ru.fendatia.cbr.internal.core.presentation.util

import android.os.Bundle
import java.util.UUID

internal class FragmentUniqueId {
    private lateinit var _uniqueId: String
    val uniqueId: String get() = _uniqueId

    fun saveState(outState: Bundle) {
        outState.putString(KEY_FRAGMENT_UNIQUE_ID, _uniqueId)
    }

    fun restoreState(savedInstanceState: Bundle?) {
        // A fresh id is generated only when there is no saved state
        _uniqueId = if (savedInstanceState != null) {
            savedInstanceState.getString(KEY_FRAGMENT_UNIQUE_ID, "")
        } else {
            UUID.randomUUID().toString()
        }
    }

    companion object {
        private const val KEY_FRAGMENT_UNIQUE_ID = "fragment_unique_id"
    }
}
