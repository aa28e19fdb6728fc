/*
 * Converts a ClientPackageDto into a ClientPackage; the nullable result lets an implementation
 * return no package.
 */
package ru.belnolor.packages.domain.mapper

import ru.belnolor.packages.domain.dto.ClientPackageDto
import ru.belnolor.packages.domain.entity.ClientPackage

interface ClientPackageMapper {

    fun toClientPackage(clientPackageDto: ClientPackageDto): ClientPackage?

}
