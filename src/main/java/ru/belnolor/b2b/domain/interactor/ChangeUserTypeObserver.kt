/*
 * Exposes the user type as a flow of Boolean values for collectors.
 */
package ru.belnolor.b2b.domain.interactor

import kotlinx.coroutines.flow.Flow

@Deprecated("")
public interface ChangeUserTypeObserver {

    fun observeUserType(): Flow<Boolean>

}
