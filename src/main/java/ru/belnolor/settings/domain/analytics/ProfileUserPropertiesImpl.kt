/*
 * Implements ProfileUserProperties with fixed keys; each method pairs its key with the argument
 * unchanged, except the status method, which stores the enum's numeric code as text.
 */
package ru.belnolor.settings.domain.analytics

import ru.belnolor.settings.domain.entity.ProfileStatus

class ProfileUserPropertiesImpl : ProfileUserProperties {

    override fun userIdProperty(userId: String) = "delitimeuserid" to userId

    /**
     * For example, ACTIVE becomes "4" and SUSPENDED becomes "-1".
     */
    override fun statusProperty(status: ProfileStatus) = "status" to ProfileStatus.getCode(status).toString()

    override fun regionIdProperty(regionId: String?) = "region_id" to regionId

    override fun bonusProperty(bonus: String?) = "bonus" to bonus
}
