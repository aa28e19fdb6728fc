/*
 * Registers the chat list and chat screen view models, along with the mappers that turn domain
 * data into UI data, in a Koin module. Both view models are factories that take a runtime argument
 * the caller passes as a Koin parameter, and they pull their other collaborators from the same
 * container, including the domain interactors. ChatUiDataMapper is rebuilt per lookup, yet it
 * shares the single DateFormatter and MessageContentMapper.
 */
package ru.belnolor.fos.di.dependensies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import ru.belnolor.camera_forgotten.domain.interactor.ForgottenCameraPhotoEraser
import ru.belnolor.camera_forgotten.domain.interactor.ForgottenCameraPhotoObserver
import ru.belnolor.deeplink.domain.data.mapper.DeeplinkParser
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.fos.domain.interactor.ChatInteractor
import ru.belnolor.fos.domain.interactor.ChatListInteractor
import ru.belnolor.fos.domain.repo.PendingInputRepository
import ru.belnolor.fos.domain.util.DateFormatter
import ru.belnolor.fos.presentation.chat.ChatScreenViewModel
import ru.belnolor.fos.presentation.chat.mapper.ChatUiDataMapper
import ru.belnolor.fos.presentation.chat.mapper.MessageContentMapper
import ru.belnolor.fos.presentation.chat_list.ChatListScreenViewModel
import ru.belnolor.fos.presentation.chat_list.ChatListUiDataMapper
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.FileManager
import ru.belnolor.util.domain.ResourceManager

object PresentationDependencies {

    // Registers the presentation layer definitions; returns the last registered definition.
    fun Module.providePresentationDependencies(): KoinDefinition<MessageContentMapper> {
        // The caller must pass the order id as the first Koin parameter, typed Int; each lookup
        // yields a new view model that holds the shared single ChatListInteractor.
        factory { (orderId: Int) ->
            ChatListScreenViewModel(
                orderId,
                get<ChatListInteractor>(),
                get<ChatListUiDataMapper>(),
                get<ResourceManager>(),
                get<CoroutineRunner>(),
            )
        }

        // Here the order id is a nullable String, so a caller may pass null. The collaborators are
        // fetched into locals first and then handed over in the constructor's own order, which
        // differs from the fetch order (for example, coroutineRunner goes last).
        factory { (orderId: String?) ->
            val interactor: ChatInteractor = get()
            val dataMapper: ChatUiDataMapper = get()
            val coroutineRunner: CoroutineRunner = get()
            val forgottenCameraPhotoObserver: ForgottenCameraPhotoObserver = get()
            val forgottenCameraPhotoEraser: ForgottenCameraPhotoEraser = get()
            val fileManager: FileManager = get()
            val resourceManager: ResourceManager = get()
            val dispatchersProvider: DispatchersProvider = get()
            val deeplinkRouter: DeeplinkRouter = get()
            val deeplinkParser: DeeplinkParser = get()
            val pendingInputRepository: PendingInputRepository = get()
            val offerChatPermissionsChecker: PermissionsChecker = get()
            val toastManager: ToastManager = get()
            // Each screen view model gets a fresh ChatInteractor, since that is a factory, and
            // with it its own MessagesManager and ChatUpdateController.
            ChatScreenViewModel(
                orderId,
                interactor,
                dataMapper,
                forgottenCameraPhotoObserver,
                forgottenCameraPhotoEraser,
                fileManager,
                dispatchersProvider,
                resourceManager,
                deeplinkRouter,
                deeplinkParser,
                pendingInputRepository,
                offerChatPermissionsChecker,
                toastManager,
                coroutineRunner,
            )
        }

        // A new UI data mapper is built per lookup, so each chat screen view model gets its own,
        // yet all of them wrap the single DateFormatter and MessageContentMapper.
        factory {
            val dateFormatter: DateFormatter = get()
            val resourceManager: ResourceManager = get()
            val messageContentMapper: MessageContentMapper = get()
            ChatUiDataMapper(
                dateFormatter,
                messageContentMapper,
                resourceManager,
            )
        }

        single {
            // Created once and reused by every ChatListScreenViewModel, together with the shared
            // DateFormatter it wraps.
            ChatListUiDataMapper(
                get<DateFormatter>(),
                get<ResourceManager>(),
            )
        }

        // This returned definition becomes the function's result; as a single, one
        // MessageContentMapper serves every ChatUiDataMapper built by the factory above.
        return single {
            MessageContentMapper()
        }
    }
}
