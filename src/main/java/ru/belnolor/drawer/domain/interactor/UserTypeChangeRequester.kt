/*
 * Lets one side post user-type change requests and another collect them as a flow.
 */
package ru.belnolor.drawer.domain.interactor

import kotlinx.coroutines.flow.Flow

import ru.belnolor.drawer.domain.entity.UserTypeChangeRequestData

interface UserTypeChangeRequester {

    fun request(data: UserTypeChangeRequestData)

    fun getRequests(): Flow<UserTypeChangeRequestData>
}
