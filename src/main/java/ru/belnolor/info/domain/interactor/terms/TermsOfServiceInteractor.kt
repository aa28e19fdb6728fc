/*
 * A suspending contract for loading the terms-of-service entries as domain Term objects.
 */
package ru.belnolor.info.domain.interactor.terms

import ru.belnolor.info.domain.entity.Term

interface TermsOfServiceInteractor {
    suspend fun loadTermsOfService(): List<Term>
}
