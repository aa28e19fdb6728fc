/*
 * Builds a Koin module that wires the logout data layer: AppDataEraser and LogoutInteractor as
 * factories, and LogoutApi as a single. Each definition delegates to a private create function
 * that resolves its dependencies from the Koin scope. The params holder is passed in but never
 * read.
 */
package ru.belnolor.logout.di

import android.content.Context
import android.content.SharedPreferences
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.analytics.appsflyer.AppsFlyerAnalytics
import ru.belnolor.belnolor_core.domain.PrefsQualifiers
import ru.belnolor.logout.data.api.LogoutApi
import ru.belnolor.logout.data.interactor.AppDataEraser
import ru.belnolor.logout.data.interactor.LogoutInteractorImpl
import ru.belnolor.logout.domain.interactor.LogoutInteractor

/**
 * Включает только инфраструктурные зависимости (data-источники/интеракторы) для выхода из приложения.
 */
object LogoutFeatureApiModule {

    fun createModule() = module {
        defineDataModule(this)
    }

    /** Внутренняя логика внесения зависимостей слоя data */

    private fun defineDataModule(module: Module) = with(module) {
        // A factory gives a new eraser on each request, and its preference list is resolved anew
        // each time.
        factory { params -> createAppDataEraser(this, params) }
        // As a single, one Retrofit proxy is shared by every interactor.
        single { params -> createLogoutApi(this, params) }
        factory { params -> createLogoutInteractor(this, params) }
    }

    private fun createAppDataEraser(scope: Scope, params: ParametersHolder): AppDataEraser = AppDataEraser(
        context = scope.get<Context>(),
        appsFlyerAnalytics = scope.get<AppsFlyerAnalytics>(),
        preferences = PrefsQualifiers.all.map {
            // Each qualifier in PrefsQualifiers.all resolves a named SharedPreferences, and then
            // the unqualified default is appended, so two qualifiers yield three entries. Koin
            // fails at injection time if any of them is not registered.
            scope.get<SharedPreferences>(it)
        } + scope.get<SharedPreferences>(),
    )

    /**
     * Needs a Retrofit instance defined elsewhere in the Koin graph.
     */
    private fun createLogoutApi(scope: Scope, params: ParametersHolder): LogoutApi = scope.get<Retrofit>().create(LogoutApi::class.java)

    private fun createLogoutInteractor(scope: Scope, params: ParametersHolder): LogoutInteractor =
        LogoutInteractorImpl(scope.get<LogoutApi>())
}
