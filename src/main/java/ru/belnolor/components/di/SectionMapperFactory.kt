/*
 * Returns the dependency-free SectionMapper that CommonUiBlockMapperFactory resolves as its
 * sectionMapper. The scope is not read here.
 */
package ru.belnolor.components.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.SectionMapper

object SectionMapperFactory : (Scope, ParametersHolder) -> SectionMapper {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SectionMapper {
        return SectionMapper()
    }
}
