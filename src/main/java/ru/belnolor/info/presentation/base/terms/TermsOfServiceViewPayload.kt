package ru.belnolor.info.presentation.base.terms

import ru.belnolor.info.domain.entity.Term

/**
 * The last loaded terms, kept so a tapped row can be matched to its document by id.
 */
data class TermsOfServiceViewPayload(
    val terms: List<Term>,
)
