/*
 * Loads a profile over the network and maps it to a Profile.
 */
package ru.belnolor.settings.data.datastore

import ru.belnolor.settings.data.api.ProfileApi
import ru.belnolor.settings.data.mapper.ProfileDtoToEntityMapper

internal class ProfileStorageNetworkImpl(
    private val api: ProfileApi,
    private val mapper: ProfileDtoToEntityMapper
) : ProfileStorage {

    /**
     * Passes only init, so the request keeps the API's default entity list.
     */
    override suspend fun getProfile(init: Boolean?) = api.getProfile(init = init).let { mapper.toProfile(it) }

}
