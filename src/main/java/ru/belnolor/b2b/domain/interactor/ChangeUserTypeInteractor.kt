/*
 * Adds a suspending user type change to the observer's user type flow.
 */
package ru.belnolor.b2b.domain.interactor

public interface ChangeUserTypeInteractor: ChangeUserTypeObserver {

    suspend fun setUserType(b2b: Boolean)

}
