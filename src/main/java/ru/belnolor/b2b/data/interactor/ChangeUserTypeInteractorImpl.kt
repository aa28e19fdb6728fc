/*
 * Changes the user type through B2bRepo. observeUserType returns a flow that completes at once
 * without emitting, so collectors never receive a value from here.
 */
package ru.belnolor.b2b.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import ru.belnolor.b2b.domain.interactor.ChangeUserTypeInteractor
import ru.belnolor.b2b.domain.repo.B2bRepo

internal class ChangeUserTypeInteractorImpl(private val repo: B2bRepo) :
    ChangeUserTypeInteractor {


    override fun observeUserType(): Flow<Boolean> = emptyFlow()

    override suspend fun setUserType(b2b: Boolean) {
        repo.setUserType(b2b)
    }

}
