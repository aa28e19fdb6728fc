package ru.belnolor.settings.data.datastore

/**
 * Source of the mapped Profile entity, hiding transport and DTO details.
 */
internal interface ProfileStorage {

    suspend fun getProfile(init: Boolean?): Profile

}
