/*
 * Declares one no-argument method that produces an AndroidX Fragment.
 */
package ru.belnolor.settings.navigation.builder

import androidx.fragment.app.Fragment

interface DocumentsFromSettingsBuilder {
    fun build(): Fragment
}
