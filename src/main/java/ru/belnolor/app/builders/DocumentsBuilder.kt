/*
 * Supplies the documents fragment to the settings module's contract through the fragment's
 * parameterless create factory.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.documents.ui.DocumentsFragment
import ru.belnolor.settings.navigation.builder.DocumentsFromSettingsBuilder

class DocumentsBuilder : DocumentsFromSettingsBuilder {
    override fun build(): Fragment {
        return DocumentsFragment.create()
    }
}
