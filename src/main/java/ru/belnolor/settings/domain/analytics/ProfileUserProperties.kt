/*
 * Builds analytics user properties as key-value pairs from profile fields; the region and bonus
 * methods pass a null input through as a null value.
 */
package ru.belnolor.settings.domain.analytics

import ru.belnolor.settings.domain.entity.ProfileStatus

interface ProfileUserProperties {

    fun userIdProperty(userId: String): Pair<String, String>

    fun statusProperty(status: ProfileStatus): Pair<String, String>

    fun regionIdProperty(regionId: String?): Pair<String, String?>

    fun bonusProperty(bonus: String?): Pair<String, String?>
}
