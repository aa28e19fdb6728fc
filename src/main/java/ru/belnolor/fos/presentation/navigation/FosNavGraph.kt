/*
 * Hosts navigation between the chat list and a single chat, starting at the chat list, with fade
 * transitions on enter and exit. Routes are serializable FosPath types. The chat destination
 * rebuilds its route from the back stack entry and gives ChatScreen a callback that launches the
 * camera activity through the injected starter.
 */
package ru.belnolor.fos.presentation.navigation

import android.content.Context
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import org.koin.compose.koinInject
import ru.belnolor.camera_forgotten.navigation.ForgottenCameraActivityStarter
import ru.belnolor.camera_forgotten.navigation.ForgottenCameraFlowStartParams
import ru.belnolor.fos.ui.chat_list.ChatListScreen
import ru.belnolor.fos.ui.chat.ChatScreen

object FosNavGraph {

    /**
     * Declaring invoke lets callers write FosNavGraph(...) as if it were a composable function.
     */
    @Composable
    operator fun invoke(
        navController: NavHostController,
        onMenuClick: () -> Unit,
        cameraStarter: ForgottenCameraActivityStarter = koinInject()
    ) {
        NavHost(
            navController,
            FosPath.ChatList,
            enterTransition = { fadeIn(tween()) },
            exitTransition = { fadeOut(tween()) }
        ) {
            composable<FosPath.ChatList> {
                ChatListScreen(navController, onMenuClick)
            }
            composable<FosPath.Chat> {
                // Decodes the Chat arguments, including a possibly null uuid, from the back stack
                // entry.
                val chat: FosPath.Chat = it.toRoute()
                // The context is read here in composition, because the camera callback runs later,
                // outside composition.
                val context = LocalContext.current

                ChatScreen(
                    chat.uuid,
                    navController,
                    { cameraStarter.startCamera(context) }
                )
            }
        }
    }

    private fun ForgottenCameraActivityStarter.startCamera(
        context: Context
    ) = start(context, ForgottenCameraFlowStartParams(4))
}
