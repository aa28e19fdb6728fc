/*
 * Registers the chat domain objects in a Koin module so they are built on demand, each constructor
 * pulling its dependencies from the same container with get. Definitions marked single are created
 * once per container and shared, while those marked factory are rebuilt on every lookup. Because
 * lookups run only when an instance is created, the order of registration here does not affect
 * resolution, but every type fetched must be registered somewhere in the container.
 */
package ru.belnolor.fos.di.dependensies

import android.content.Context
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import ru.belnolor.fos.data.local.LocalImagesCache
import ru.belnolor.fos.domain.ChatUpdateController
import ru.belnolor.fos.domain.MessageReadInteractor
import ru.belnolor.fos.domain.MessagesManager
import ru.belnolor.fos.domain.interactor.ChatInteractor
import ru.belnolor.fos.domain.interactor.ChatListInteractor
import ru.belnolor.fos.domain.mapper.OutgoingMessageMapper
import ru.belnolor.fos.domain.repo.ChatFileRepository
import ru.belnolor.fos.domain.repo.ChatRepository
import ru.belnolor.fos.domain.repo.EventsRepository
import ru.belnolor.fos.domain.repo.PendingMessageRepository
import ru.belnolor.fos.domain.util.DateFormatter
import ru.belnolor.fos_api.domain.stats.ChatStatRepository
import ru.belnolor.fos_api.domain.stats.ChatStatsUpdater
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager

object DomainDependencies {

    // Registers the domain layer definitions; returns the last registered definition.
    fun Module.provideDomainDependencies(): KoinDefinition<OutgoingMessageMapper> {
        single {
            DateFormatter(
                get<LanguageProvider>(),
                get<ResourceManager>(),
            )
        }

        single {
            ChatListInteractor(get<ChatRepository>())
        }

        factory {
            // Built anew on each lookup, so each caller gets its own interactor with fresh
            // MessagesManager, ChatUpdateController and OutgoingMessageMapper instances, while the
            // MessageReadInteractor it receives is the shared single.
            ChatInteractor(
                get<ChatRepository>(),
                get<EventsRepository>(),
                get<MessagesManager>(),
                get<ChatUpdateController>(),
                get<MessageReadInteractor>(),
                get<OutgoingMessageMapper>(),
                get<Context>(),
                get<PendingMessageRepository>(),
            )
        }

        single {
            // A single, so every ChatInteractor works with this same object.
            MessageReadInteractor(
                get<DispatchersProvider>(),
                get<EventsRepository>(),
                get<ChatStatRepository>(),
                get<ChatStatsUpdater>(),
            )
        }

        factory {
            // A factory, so each ChatInteractor receives a distinct controller and whatever state
            // it holds is not shared between them.
            ChatUpdateController(
                get<DispatchersProvider>(),
                get<ChatStatRepository>(),
            )
        }

        factory {
            MessagesManager(
                get<ChatFileRepository>(),
                get<OutgoingMessageMapper>(),
                get<PendingMessageRepository>(),
                get<LocalImagesCache>(),
            )
        }

        // This returned definition becomes the function's KoinDefinition<OutgoingMessageMapper>
        // result; a new mapper is made for each ChatInteractor and each MessagesManager that asks,
        // so the two never share one.
        return factory {
            OutgoingMessageMapper()
        }
    }
}
