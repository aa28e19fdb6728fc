/*
 * Converts a PackageDto into a PackageEntity; unlike the client-package mapper, its result is
 * non-null.
 */
package ru.belnolor.packages.domain.mapper

import ru.belnolor.packages.domain.dto.PackageDto
import ru.belnolor.packages.domain.entity.PackageEntity

interface PackageEntityMapper {

    fun toPackageEntity(packageDto: PackageDto): PackageEntity

}
