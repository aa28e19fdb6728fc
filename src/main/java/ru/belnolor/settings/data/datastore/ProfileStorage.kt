/*
 * Abstracts where a Profile is loaded from, given the optional init flag.
 */
package ru.belnolor.settings.data.datastore

import ru.belnolor.settings.domain.entity.Profile

interface ProfileStorage {

    suspend fun getProfile(init: Boolean?): Profile

}
