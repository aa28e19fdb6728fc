/*
 * Predicate that matches captured documents whose side equals the held document's side; no other
 * field is compared.
 */
package ru.fendatia.cbr.internal.presentation.screen.preview.photo

import ru.fendatia.cbr.internal.core.data.model.CapturedDocument

internal class SameIdFilter(private val document: CapturedDocument) : (CapturedDocument) -> Boolean {
    override fun invoke(other: CapturedDocument): Boolean = other.side == document.side
}
