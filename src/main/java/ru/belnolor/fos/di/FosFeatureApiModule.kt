/*
 * Builds the Koin module for the chat statistics feature. It registers a chat header validator and
 * declares two Retrofit network stacks under separate qualifiers. The stats API is created from
 * the fos stack, and a repository built on it is combined with a shared state holder inside the
 * updater. Koin resolves each `get()` only when a definition is first requested, so the order of
 * declarations here does not matter.
 */
package ru.belnolor.fos.di

import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.fos.data.api.ChatStatsApi
import ru.belnolor.fos.data.api.ChatTypeAdapterProvider
import ru.belnolor.fos.data.api.interceptor.ChatDomainHeaderRequestValidator
import ru.belnolor.fos.data.mapper.ChatSettingsDtoMapper
import ru.belnolor.fos.data.mapper.ChatStatsDtoMapper
import ru.belnolor.fos.data.repo.ChatStatsRepositoryImpl
import ru.belnolor.fos.domain.ChatStatUpdaterImpl
import ru.belnolor.fos.domain.state_holder.ChatStatsStateHolder
import ru.belnolor.fos_api.domain.stats.ChatStatRepository
import ru.belnolor.fos_api.domain.stats.ChatStatsUpdater
import ru.belnolor.fos_api.stats.ChatStatsObserver
import ru.belnolor.fos_api.stats.ChatStatsPublisher
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.network.interceptors.domain.DomainHeaderRequestValidator
import ru.belnolor.network.providers.OkHttpProvider

object FosFeatureApiModule {

    fun createModule() = module {
        // The qualifier is derived from the `ChatDomainHeaderRequestValidator` type, so other
        // `DomainHeaderRequestValidator` bindings can exist without clashing.
        single<DomainHeaderRequestValidator>(named<ChatDomainHeaderRequestValidator>()) {
            ChatDomainHeaderRequestValidator(get())
        }

        with(NetworkDependencies) {
            // The fos stack is the only one given the two chat type adapter factories, and it
            // resolves its base URL through `provideApiUrl` with the service name constant.
            declareNetworkModule(
                module = this@module,
                qualifier = NetworkQualifiers.fosQualifier,
                additionalFactories = listOf(
                    ChatTypeAdapterProvider.memberAdapterFactory(),
                    ChatTypeAdapterProvider.payloadAdapterFactory()
                ),
                baseUrl = { scope -> scope.provideApiUrl(scope.get()) },
                okHttpClient = { scope -> scope.provideHttpClient() },
            )
        }

        with(NetworkDependencies) {
            // The chat events stack gets no extra adapter factories and takes the plain `bffUrl`
            // as its base.
            declareNetworkModule(
                module = this@module,
                qualifier = NetworkQualifiers.chatEventsQualifier,
                baseUrl = { scope -> scope.provideDefaultUrl(scope.get()) },
                okHttpClient = { scope -> scope.provideHttpClient() },
            )
        }
        single<ChatStatsApi> {
            // This must use the fos-qualified Retrofit so responses are parsed with the chat
            // adapter factories registered above.
            get<Retrofit>(NetworkQualifiers.fosQualifier).create(ChatStatsApi::class.java)
        }
        single<ChatStatsUpdater> {
            ChatStatUpdaterImpl(
                chatStatsPublisher = get<ChatStatsPublisher>(),
                chatStatsRepository = get<ChatStatRepository>()
            )
        }
        // A single instance is bound to the holder, observer and publisher types, so whatever the
        // updater publishes is what observers read.
        single<ChatStatsStateHolder> {
            ChatStatsStateHolder()
        } binds arrayOf(ChatStatsObserver::class, ChatStatsPublisher::class)
        single<ChatStatRepository> {
            // The mappers are constructed directly here rather than resolved from Koin.
            ChatStatsRepositoryImpl(
                api = get<ChatStatsApi>(),
                chatStatsDtoMapper = ChatStatsDtoMapper(),
                chatSettingsDtoMapper = ChatSettingsDtoMapper(),
            )
        }
    }

    /** URL BFF-сервиса с пустым именем сервиса */
    private fun Scope.provideApiUrl(provider: ApiUrlProvider): String {
        return provider.getBffServiceUrl(bffServiceName = BFF_SERVICE_NAME)
    }

    private fun Scope.provideDefaultUrl(provider: ApiUrlProvider): String {
        return provider.bffUrl
    }

    /**
     * Each call builds a new client from the builder returned by the shared `OkHttpProvider`.
     */
    private fun Scope.provideHttpClient(): OkHttpClient {
        return okHttpProvider().createClientBuilder(false).build()
    }

    private fun Scope.okHttpProvider(): OkHttpProvider {
        // The type parameter of `get()` is inferred from the return type.
        return get()
    }

    private const val BFF_SERVICE_NAME = ""
}
