/*
 * Builds the Compose navigation host for this feature. navGraph starts a NavHost at the given
 * FosPath with fade transitions and registers two destinations, the chat list and a single chat.
 * Each destination decodes its typed route with toRoute. The camera and gallery starters come from
 * Koin by default, and the chat screen's commands are routed to them.
 */
package ru.belnolor.fos.navigation

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import org.koin.compose.koinInject
import ru.belnolor.camera_forgotten.navigation.ForgottenCameraActivityStarter
import ru.belnolor.camera_forgotten.navigation.ForgottenCameraFlowStartParams
import ru.belnolor.fos.presentation.chat.ChatCommands
import ru.belnolor.fos.ui.chat_list.ChatListScreen
import ru.belnolor.gallery.navigation.GalleryStarter
import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.fos.ui.chat.ChatScreen

object FosNavGraph {

    /**
     * Destinations are local extensions so they capture the controller, the exit callback and the
     * starters without passing them on each call.
     */
    private fun NavGraphBuilder.buildNavGraph(
        controller: NavHostController,
        exit: () -> Unit,
        forgottenCameraActivityStarter: ForgottenCameraActivityStarter,
        galleryStarter: GalleryStarter,
    ) {
        // The page index comes from the route, so navigating to a ChatList route with another
        // pageIndex opens that page.
        fun NavGraphBuilder.chatListDestination() = composable<FosPath.ChatList> {
            ChatListScreen(controller, it.toRoute<FosPath.ChatList>().pageIndex, exit)
        }

        fun NavGraphBuilder.chatDestination() = composable<FosPath.Chat> {
            val chatPath = it.toRoute<FosPath.Chat>()
            val context = LocalContext.current
            // The context is captured during composition; the camera is started with waitResult
            // false, so no result is returned to this screen.
            val openCamera = { maxPhoto: Int ->
                forgottenCameraActivityStarter.start(
                    context = context,
                    params = ForgottenCameraFlowStartParams(
                        maxPhotos = maxPhoto,
                        waitResult = false,
                    ),
                )
            }
            // The command passes the photos and the selected photo URL straight to the gallery.
            val openPhotos: (ChatCommands.OpenPhotos) -> Unit = { command ->
                galleryStarter.start(
                    GalleryStartParams(
                        photosData = command.photos,
                        selectedImageUrl = command.selectedPhoto,
                    ),
                )
            }
            // Only OpenCamera and OpenPhotos are handled here; any other ChatCommands value is
            // ignored.
            ChatScreen(
                chatId = chatPath.uuid,
                navController = controller,
                onAction = { chatCommands ->
                    when (chatCommands) {
                        is ChatCommands.OpenCamera -> openCamera(chatCommands.maxPhotos)
                        is ChatCommands.OpenPhotos -> openPhotos(chatCommands)
                        else -> Unit
                    }
                },
            )
        }

        // The path given as startDestination must be one of these two routes, or NavHost cannot
        // find its start destination.
        chatListDestination()
        chatDestination()
    }

    @Composable
    fun navGraph(
        controller: NavHostController,
        path: FosPath,
        exit: () -> Unit,
        forgottenCameraActivityStarter: ForgottenCameraActivityStarter = koinInject(),
        galleryStarter: GalleryStarter = koinInject(),
    ) {
        // Fades use the default tween duration both when entering and when leaving a destination.
        androidx.navigation.compose.NavHost(
            navController = controller,
            startDestination = path,
            enterTransition = { fadeIn(tween()) },
            exitTransition = { fadeOut(tween()) },
            builder = { buildNavGraph(controller, exit, forgottenCameraActivityStarter, galleryStarter) },
        )
    }
}
