/*
 * Use case that loads the app config from the dynamic data repository and wraps it in a Result2.
 * execute returns Success with the config, or turns any Exception from getConfig into a Failure
 * that holds the handleError result.
 */
package ru.fendatia.cbr.internal.core.domain

import ru.fendatia.cbr.internal.core.ServiceLocator
import ru.fendatia.cbr.internal.core.data.model.AppConfig
import ru.fendatia.cbr.internal.core.data.source.common.CommonRepository
import ru.fendatia.cbr.internal.core.data.source.dynamic.DynamicDataRepository
import ru.fendatia.cbr.internal.core.domain.base.UseCase2
import ru.fendatia.cbr.internal.core.domain.model.Result2

/** Fetches the config from the dynamic data repository. */
class FetchFaceDetectorConfig(
    commonRepository: CommonRepository,
    private val dataRepository: DynamicDataRepository
) : UseCase2<FetchFaceDetectorConfig.Params, AppConfig>(commonRepository) {

    /**
     * Takes both repositories from the service locator.
     */
    constructor(serviceLocator: ServiceLocator) : this(
        serviceLocator.commonRepository(),
        serviceLocator.dataRepository()
    )

    override suspend fun execute(params: Params): Result2<out Exception, AppConfig> {
        return try {
            Result2.Success(dataRepository.getConfig())
        } catch (e: Exception) {
            Result2.Failure(handleError(e))
        }
    }

    /**
     * Carries no data, and execute does not read it.
     */
    class Params
}
