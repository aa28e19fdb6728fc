/*
 * Contract for turning a network ProfileResponse into the domain Profile.
 */
package ru.belnolor.settings.data.mapper

import ru.belnolor.settings.data.dto.profile.ProfileResponse
import ru.belnolor.settings.domain.entity.Profile

interface ProfileDtoToEntityMapper {

    fun toProfile(dto: ProfileResponse): Profile
}
