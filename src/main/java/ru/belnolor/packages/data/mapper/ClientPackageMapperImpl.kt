/*
 * Turns a client-package DTO into the domain ClientPackage. The nested package DTO goes through
 * the injected PackageEntityMapper, and date strings are parsed into Date values.
 */
package ru.belnolor.packages.data.mapper

import java.util.Date
import ru.belnolor.packages.domain.dto.ClientPackageDto
import ru.belnolor.packages.domain.entity.ClientPackage
import ru.belnolor.packages.domain.mapper.ClientPackageMapper
import ru.belnolor.packages.domain.mapper.PackageEntityMapper
import ru.belnolor.util.extensions.parseDate

internal class ClientPackageMapperImpl(
    private val packageEntityMapper: PackageEntityMapper,
) : ClientPackageMapper {

    override fun toClientPackage(clientPackageDto: ClientPackageDto): ClientPackage? {
        // The whole result hinges on the nested package DTO: if packageDto is null the method
        // returns null, even when the time and prolongation fields are present.
        return clientPackageDto.packageDto?.let { packageDto ->
            ClientPackage(
                packageEntity = packageEntityMapper.toPackageEntity(packageDto),
                tripSeconds = clientPackageDto.tripSeconds,
                waitingSeconds = clientPackageDto.waitingSeconds,
                startAt = clientPackageDto.startAt?.parseDate() ?: Date(),
                expiresAt = clientPackageDto.expiresAt?.parseDate() ?: Date(),
                autoProlong = clientPackageDto.autoProlong,
                secondsToExpire = clientPackageDto.secondsToExpire
            )
        }
    }
}
