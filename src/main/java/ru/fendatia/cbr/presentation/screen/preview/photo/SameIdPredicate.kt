package ru.fendatia.cbr.presentation.screen.preview.photo

import ru.fendatia.cbr.core.data.model.PreviewDocument

/** Matches the document sharing [target] id in a list. */
private class SameIdPredicate(
    private val target: PreviewDocument,
) {

    /**
     * Only ids are compared, so two documents with different content but the same id match.
     */
    operator fun invoke(document: PreviewDocument) =
        document.id == target.id

}
