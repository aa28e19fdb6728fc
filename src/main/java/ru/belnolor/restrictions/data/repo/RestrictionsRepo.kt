/*
 * Asks the API for restrictions of a given type and converts a thrown RestrictionListException
 * into the ModularError items it carries.
 */
package ru.belnolor.restrictions.data.repo

import ru.belnolor.common.domain.entity.ModularError
import ru.belnolor.restrictions.data.api.RestrictionsApi
import ru.belnolor.restrictions.data.exception.RestrictionListException
import ru.belnolor.restrictions.data.mapper.RestrictionsDtoMapper
import ru.belnolor.restrictions.navigation.RestrictionsType

class RestrictionsRepo(
    private val api: RestrictionsApi,
    private val restrictionsDtoMapper: RestrictionsDtoMapper
) {

    /**
     * Returns an empty list when the call completes without throwing. Other exception types reach
     * the caller, and entries in errors that are not ModularError are dropped.
     */
    suspend fun getRestrictions(type: RestrictionsType): List<ModularError> {
        try {
            val request = restrictionsDtoMapper.toRequest(type)
            api.getRestrictions(request)
        } catch (e: RestrictionListException) {
            return e.errors.filterIsInstance<ModularError>()
        }

        return emptyList()
    }
}
