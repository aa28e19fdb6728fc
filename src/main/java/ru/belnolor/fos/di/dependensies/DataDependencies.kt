/*
 * Registers the Koin definitions for the chat data layer: Retrofit-backed APIs, DTO mappers,
 * repositories, a Room database and its DAOs. The caller passes a module to registerDefinitions,
 * which adds one definition per private create function. Each create function runs only when Koin
 * resolves that type, and it pulls its own dependencies from the given Scope at that moment, so
 * the order of registration does not matter. Definitions declared with single are built once per
 * container, while those declared with factory are built again on every request. None of the
 * create functions reads the ParametersHolder.
 */
package ru.belnolor.fos.di.dependensies

import android.content.Context
import androidx.room.Room
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import retrofit2.Retrofit
import ru.belnolor.fos.data.ExternalFileDecoder
import ru.belnolor.fos.data.api.ChatApi
import ru.belnolor.fos.data.api.EventsApi
import ru.belnolor.fos.data.local.ChatDatabase
import ru.belnolor.fos.data.local.LocalImagesCache
import ru.belnolor.fos.data.local.PendingMessageContentMapper
import ru.belnolor.fos.data.local.dao.PendingInputDao
import ru.belnolor.fos.data.local.dao.PendingMessageDao
import ru.belnolor.fos.data.mapper.ChatDtoMapper
import ru.belnolor.fos.data.mapper.ChatInfoDtoMapper
import ru.belnolor.fos.data.mapper.EventDtoMapper
import ru.belnolor.fos.data.mapper.MessageDtoMapper
import ru.belnolor.fos.data.mapper.MessagesDiffDtoMapper
import ru.belnolor.fos.data.mapper.MessagesRequestFactory
import ru.belnolor.fos.data.mapper.SendMessageRequestMapper
import ru.belnolor.fos.data.repo.ChatFileRepositoryImpl
import ru.belnolor.fos.data.repo.ChatRepositoryImpl
import ru.belnolor.fos.data.repo.EventsRepositoryImpl
import ru.belnolor.fos.data.repo.PendingMessageRepositoryImpl
import ru.belnolor.fos.domain.repo.ChatFileRepository
import ru.belnolor.fos.domain.repo.ChatRepository
import ru.belnolor.fos.domain.repo.EventsRepository
import ru.belnolor.fos.domain.repo.PendingInputRepository
import ru.belnolor.fos.domain.repo.PendingMessageRepository
import ru.belnolor.fos.domain.util.DateFormatter
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.util.domain.DispatchersProvider

internal object DataDependencies {

    /**
     * Runs inside with(module), so single and factory register on the module that was passed in;
     * each lambda forwards the resolving scope and its parameters to a create function.
     */
    fun registerDefinitions(module: Module) = with(module) {
        single { createChatApi(this, it) }
        single { createEventsApi(this, it) }
        single { createChatRepository(this, it) }
        single { createEventsRepository(this, it) }
        // ChatFileRepository is a factory, so each consumer gets its own ChatFileRepositoryImpl;
        // the singleton MessageDtoMapper keeps whichever instance it received when it was first
        // built.
        factory { createChatFileRepository(this, it) }
        single { createSendMessageRequestMapper(this, it) }
        single { createMessagesRequestFactory(this, it) }
        single { createChatDtoMapper(this, it) }
        single { createEventDtoMapper(this, it) }
        single { createMessagesDiffDtoMapper(this, it) }
        single { createChatInfoDtoMapper(this, it) }
        single { createMessageDtoMapper(this, it) }
        single { createLocalImagesCache(this, it) }
        factory { createExternalFileDecoder(this, it) }
        // The binds call lets one definition answer requests for PendingMessageRepository,
        // PendingInputRepository and the impl class itself; because it is a factory, each such
        // request builds a separate PendingMessageRepositoryImpl.
        factory { createPendingMessageRepository(this, it) } binds arrayOf(
            PendingMessageRepository::class,
            PendingInputRepository::class
        )
        factory { createPendingMessageContentMapper(this, it) }
        // As a single, the Room builder runs once, and both DAO factories below read their DAOs
        // from this one database instance.
        single { createChatDatabase(this, it) }
        factory { createPendingMessageDao(this, it) }
        factory { createPendingInputDao(this, it) }
    }

    /**
     * The two APIs come from different Retrofit instances, told apart by qualifier; if no Retrofit
     * is registered under the requested qualifier, Koin fails the resolution.
     */
    private fun createChatApi(scope: Scope, params: ParametersHolder): ChatApi {
        return scope.get<Retrofit>(qualifier = NetworkQualifiers.fosQualifier).create(ChatApi::class.java)
    }

    private fun createEventsApi(scope: Scope, params: ParametersHolder): EventsApi {
        return scope.get<Retrofit>(qualifier = NetworkQualifiers.chatEventsQualifier).create(EventsApi::class.java)
    }

    private fun createChatRepository(scope: Scope, params: ParametersHolder): ChatRepository {
        val api = scope.get<ChatApi>()
        val chatDtoMapper = scope.get<ChatDtoMapper>()
        val chatInfoDtoMapper = scope.get<ChatInfoDtoMapper>()
        val messageDtoMapper = scope.get<MessageDtoMapper>()
        val sendMessageRequestMapper = scope.get<SendMessageRequestMapper>()
        val messagesRequestFactory = scope.get<MessagesRequestFactory>()
        val messagesDiffDtoMapper = scope.get<MessagesDiffDtoMapper>()
        // Arguments are positional, and messagesRequestFactory comes before
        // sendMessageRequestMapper here, unlike the order they are fetched in; keep this order in
        // line with the constructor.
        return ChatRepositoryImpl(
            api,
            chatDtoMapper,
            chatInfoDtoMapper,
            messageDtoMapper,
            messagesRequestFactory,
            sendMessageRequestMapper,
            messagesDiffDtoMapper,
        )
    }

    /**
     * The MessagesRequestFactory resolved here is the same singleton that ChatRepositoryImpl
     * receives.
     */
    private fun createEventsRepository(scope: Scope, params: ParametersHolder): EventsRepository {
        return EventsRepositoryImpl(
            scope.get<EventsApi>(),
            scope.get<EventDtoMapper>(),
            scope.get<MessagesRequestFactory>()
        )
    }

    private fun createChatFileRepository(scope: Scope, params: ParametersHolder): ChatFileRepository {
        return ChatFileRepositoryImpl(
            scope.get<Context>(),
            scope.get<DispatchersProvider>(),
            scope.get<ExternalFileDecoder>(),
            scope.get<ChatApi>()
        )
    }

    /**
     * SendMessageRequestMapper is a single, but the ExternalFileDecoder it holds is a factory
     * product, so it keeps the one decoder built at its own creation.
     */
    private fun createSendMessageRequestMapper(scope: Scope, params: ParametersHolder): SendMessageRequestMapper {
        return SendMessageRequestMapper(
            scope.get<ExternalFileDecoder>()
        )
    }

    private fun createMessagesRequestFactory(scope: Scope, params: ParametersHolder): MessagesRequestFactory {
        return MessagesRequestFactory()
    }

    private fun createChatDtoMapper(scope: Scope, params: ParametersHolder): ChatDtoMapper {
        return ChatDtoMapper(scope.get<DateFormatter>())
    }

    private fun createEventDtoMapper(scope: Scope, params: ParametersHolder): EventDtoMapper {
        return EventDtoMapper()
    }

    private fun createMessagesDiffDtoMapper(scope: Scope, params: ParametersHolder): MessagesDiffDtoMapper {
        return MessagesDiffDtoMapper()
    }

    private fun createChatInfoDtoMapper(scope: Scope, params: ParametersHolder): ChatInfoDtoMapper {
        return ChatInfoDtoMapper(scope.get<DateFormatter>())
    }

    private fun createMessageDtoMapper(scope: Scope, params: ParametersHolder): MessageDtoMapper {
        // Because LocalImagesCache is a single, every message mapped by this mapper shares one
        // image cache.
        return MessageDtoMapper(scope.get<DateFormatter>(), scope.get<ChatFileRepository>(), scope.get<LocalImagesCache>())
    }

    private fun createLocalImagesCache(scope: Scope, params: ParametersHolder): LocalImagesCache {
        return LocalImagesCache()
    }

    private fun createExternalFileDecoder(scope: Scope, params: ParametersHolder): ExternalFileDecoder {
        // Passes the application context rather than the resolved Context itself, unlike
        // ChatFileRepositoryImpl and the Room builder, which receive the resolved Context
        // directly.
        return ExternalFileDecoder(scope.get<Context>().applicationContext)
    }

    /**
     * The declared return type is the impl class, so the interface types are reachable only
     * through the binds list on its definition.
     */
    private fun createPendingMessageRepository(scope: Scope, params: ParametersHolder): PendingMessageRepositoryImpl {
        return PendingMessageRepositoryImpl(
            scope.get<PendingMessageDao>(),
            scope.get<PendingInputDao>(),
            scope.get<PendingMessageContentMapper>(),
            scope.get<ChatFileRepository>(),
            scope.get<DispatchersProvider>(),
        )
    }

    private fun createPendingMessageContentMapper(scope: Scope, params: ParametersHolder): PendingMessageContentMapper {
        return PendingMessageContentMapper(scope.get<DateFormatter>())
    }


    /**
     * The database file is named chat_db. With fallbackToDestructiveMigration, a schema version
     * change that has no migration makes Room drop and recreate its tables, which loses any stored
     * pending messages and inputs.
     */
    private fun createChatDatabase(scope: Scope, params: ParametersHolder): ChatDatabase {
        return Room.databaseBuilder(
            scope.get<Context>(),
            ChatDatabase::class.java,
            "chat_db"
        )
            .fallbackToDestructiveMigration()
            .build()
    }

    /**
     * Each call fetches the DAO again from the shared singleton database, so repeated factory
     * calls all reach the same underlying store.
     */
    private fun createPendingMessageDao(scope: Scope, params: ParametersHolder): PendingMessageDao {
        return scope.get<ChatDatabase>().getPendingMessageDao()
    }

    private fun createPendingInputDao(scope: Scope, params: ParametersHolder): PendingInputDao {
        return scope.get<ChatDatabase>().getPendingInputDao()
    }
}
