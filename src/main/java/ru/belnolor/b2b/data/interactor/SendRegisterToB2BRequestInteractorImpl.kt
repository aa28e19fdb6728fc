/*
 * Implements an interface that declares no members, holding a B2bRepo passed at construction.
 */
package ru.belnolor.b2b.data.interactor

import ru.belnolor.b2b.domain.interactor.SendRegisterToB2bRequestInteractor
import ru.belnolor.b2b.domain.repo.B2bRepo

@Deprecated("")
internal class SendRegisterToB2BRequestInteractorImpl(
    private val repo: B2bRepo,
) : SendRegisterToB2bRequestInteractor
