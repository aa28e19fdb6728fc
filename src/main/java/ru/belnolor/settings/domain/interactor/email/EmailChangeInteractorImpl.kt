/*
 * Broadcasts each emitted email to every current collector of one shared flow, which is created on
 * first use by either emit or subscribe. The flow has no replay, so an email emitted while nobody
 * collects is not delivered to collectors that start later.
 */
package ru.belnolor.settings.domain.interactor.email

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class EmailChangeInteractorImpl : EmailChangeInteractor {

    private val emailsLazy = lazy { createFlow() }

    /**
     * With an unbounded extra buffer, tryEmit never fails because a collector is slow, so values
     * queue up instead of being dropped.
     */
    private fun createFlow() = MutableSharedFlow<String>(extraBufferCapacity = Int.MAX_VALUE)

    private val emails: MutableSharedFlow<String>
        get() = emailsLazy.value

    override fun emitEmail(email: String) {
        emails.tryEmit(email)
    }

    override fun getEmailChanges(): Flow<String> = emails
}
