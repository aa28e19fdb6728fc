/*
 * Builds the details navigation path from a package entity, putting only its navigationPayload
 * into the start params.
 */
package ru.belnolor.packages.navigation.mapper

import ru.belnolor.packages.domain.entity.PackageEntity
import ru.belnolor.packages.navigation.PackagesPath
import ru.belnolor.packages.navigation.params.PackageDetailsStartParams

class PackagesNavigationMapper {

    /**
     * No other entity fields reach the details screen; it rebuilds its entity from this payload.
     */
    fun toDetailsPath(packageEntity: PackageEntity): PackagesPath.Details =
        PackagesPath.Details(
            PackageDetailsStartParams(
                packageEntity.navigationPayload
            )
        )
}
