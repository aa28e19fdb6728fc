/*
 * Builds a Koin module of factory definitions for shared mappers, a polyline decoder, ticker and
 * time providers, and a network response validator. createModule hands the new module to
 * registerDefinitions, which binds each type to a private Scope extension that constructs it.
 * Because every binding is a factory, each injection gets a fresh instance and nothing is cached
 * between callers. Only LocationDtoMapper resolves a dependency from the scope through get(), so
 * that dependency must be registered in some loaded module before the mapper is requested.
 */
package ru.belnolor.common.di

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.belnolor.common.data.mapper.CoordinatesDtoMapper
import ru.belnolor.common.data.mapper.HtmlBuilder
import ru.belnolor.common.data.mapper.LocationDtoMapper
import ru.belnolor.map_new.data.mapper.PolylineDecoder
import ru.belnolor.common.data.network.BaseResponseValidator
import ru.belnolor.common.domain.interactor.TickerProvider
import ru.belnolor.common.domain.interactor.TimeProvider
import ru.belnolor.common.presentation.mapper.CostUiMapper
import ru.belnolor.network.ResponseValidator

object CommonModule {

    fun createModule(): Module = module(createdAtStart = false) {
        registerDefinitions(this)
    }

    private fun registerDefinitions(module: Module) {
        // Koin keys each definition by the creator's declared return type, so these lines register
        // exactly those types and nothing else.
        module.factory() { createCostUiMapper(it) }
        module.factory() { createCoordinatesDtoMapper(it) }
        module.factory() { createLocationDtoMapper(it) }
        module.factory() { createHtmlBuilder(it) }
        module.factory() { createPolylineDecoder(it) }
        module.factory() { createTickerProvider(it) }
        module.factory() { createTimeProvider(it) }
        module.factory() { createResponseValidator(it) }
    }

    private fun Scope.createCostUiMapper(params: ParametersHolder): CostUiMapper {
        return CostUiMapper()
    }

    private fun Scope.createCoordinatesDtoMapper(params: ParametersHolder): CoordinatesDtoMapper {
        return CoordinatesDtoMapper()
    }

    private fun Scope.createLocationDtoMapper(params: ParametersHolder): LocationDtoMapper {
        return LocationDtoMapper(get())
    }

    private fun Scope.createHtmlBuilder(params: ParametersHolder): HtmlBuilder {
        return HtmlBuilder()
    }

    private fun Scope.createPolylineDecoder(params: ParametersHolder): PolylineDecoder {
        return PolylineDecoder()
    }

    private fun Scope.createTickerProvider(params: ParametersHolder): TickerProvider {
        return TickerProvider()
    }

    private fun Scope.createTimeProvider(params: ParametersHolder): TimeProvider {
        return TimeProvider()
    }

    /**
     * Declared as ResponseValidator so consumers inject the interface, while BaseResponseValidator
     * is the instance actually built.
     */
    private fun Scope.createResponseValidator(params: ParametersHolder): ResponseValidator {
        return BaseResponseValidator()
    }
}
