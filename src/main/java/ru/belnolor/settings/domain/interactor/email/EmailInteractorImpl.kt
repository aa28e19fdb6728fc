/*
 * Changes the email by delegating straight to EmailRepo, and any exception it throws reaches the
 * caller.
 */
package ru.belnolor.settings.domain.interactor.email

import ru.belnolor.settings.domain.repo.EmailRepo

class EmailInteractorImpl(
    private val emailRepo: EmailRepo
) : EmailInteractor {

    override suspend fun changeEmail(email: String) {
        emailRepo.changeEmail(email)
    }
}
