/*
 * Looks up stored field values by section and item id, and by default has no multi-value lookup.
 */
package ru.fendatia.cbr.internal.core.presentation.form

internal interface ValueCache {

    fun getValue(sectionId: String, itemId: String): String?

    fun getValues(sectionId: String, itemId: String): List<String>? = null
}
