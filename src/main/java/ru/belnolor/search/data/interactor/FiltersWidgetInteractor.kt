/*
 * Stores whether the filter hint should be shown as a flag in SharedPreferences, which reads as
 * true until it is set.
 */
package ru.belnolor.search.data.interactor

import android.content.SharedPreferences
import ru.belnolor.util.android.extensions.booleanPreferenceWithDefaults

class FiltersWidgetInteractor(
    prefs: SharedPreferences
) {

    var needForHint: Boolean by prefs
        .booleanPreferenceWithDefaults(
            defaultValue = { true },
            key = { "PREF_IS_SHOULD_SHOW_FILTER_HINT" },
        )
}
