/*
 * The data-side contract the interactor delegates to for the terms-of-service entries.
 */
package ru.belnolor.info.domain.repo

import ru.belnolor.info.domain.entity.Term

interface TermsOfServiceRepo {

    suspend fun loadTermsOfService(): List<Term>
}
