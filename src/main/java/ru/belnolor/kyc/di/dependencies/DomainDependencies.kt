/*
 * Registers a singleton LivenessApi created by Retrofit, and a factory that gives a new
 * LivenessInteractor over a new LivenessRepoImpl on each lookup. Retrofit must be resolvable from
 * the Koin graph.
 */
package ru.belnolor.kyc.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import retrofit2.Retrofit
import ru.belnolor.kyc.data.api.LivenessApi
import ru.belnolor.kyc.data.interactor.LivenessInteractor
import ru.belnolor.kyc.data.repo.LivenessRepoImpl

object DomainDependencies {

    fun Module.registerDefinitions(): KoinDefinition<LivenessInteractor> {
        single { get<Retrofit>().create(LivenessApi::class.java) }
        return factory { LivenessInteractor(LivenessRepoImpl(get<LivenessApi>())) }
    }
}
