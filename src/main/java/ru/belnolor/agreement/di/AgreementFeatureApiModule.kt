/*
 * Registers the agreement data layer in Koin. AgreementApi is a single built from the Retrofit
 * instance, and AgreementRepo is a factory, so each lookup creates a new AgreementRepoImpl with
 * fresh mappers. A Retrofit and an ApiUrlProvider must be declared in another loaded module, or
 * resolution fails at lookup time.
 */
package ru.belnolor.agreement.di

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.agreement.data.api.AgreementApi
import ru.belnolor.agreement.data.mapper.AgreementDtoToEntityMapper
import ru.belnolor.agreement.data.mapper.DocToEntityMapper
import ru.belnolor.agreement.data.repo.AgreementRepoImpl
import ru.belnolor.agreement.domain.repo.AgreementRepo
import ru.belnolor.core_network.provider.ApiUrlProvider

object AgreementFeatureApiModule {

    fun createModule(): Module = module {
        registerDefinitions(this)
    }

    private fun registerDefinitions(module: Module) {
        with(module) {
            single<AgreementApi> { (createAgreementApi(it)) }
            factory<AgreementRepo> { createAgreementRepo(it) }
        }
    }

    private fun Scope.createAgreementApi(holder: ParametersHolder): AgreementApi {
        return get<Retrofit>().create(AgreementApi::class.java)
    }

    /**
     * The first get() resolves the single AgreementApi declared above; the get() passed to the
     * mapper resolves ApiUrlProvider from the constructor's parameter type.
     */
    private fun Scope.createAgreementRepo(holder: ParametersHolder): AgreementRepo {
        return AgreementRepoImpl(
            api = get(),
            urlProvider = get(),
            agreementMapper = AgreementDtoToEntityMapper(get()),
            docMapper = DocToEntityMapper(),
        )
    }
}
