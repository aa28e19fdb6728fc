/*
 * Hosts the chat feature in one Compose activity. createIntent stores a FosStartType in the
 * intent, and onCreate reads it back, picks the chat list tab and passes both into the composable
 * tree. NavContent builds the nav graph starting on that list, then pushes a chat screen for
 * NewChat or OpenChat, so back returns to the list. Leaving the graph finishes the activity.
 */
package ru.belnolor.fos

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.navigation.compose.rememberNavController
import ru.belnolor.core.navigation.getParams
import ru.belnolor.core.navigation.putParams
import ru.belnolor.deli_compose.presentation.toast_notification.ToastHandler
import ru.belnolor.belnolor_core.ui.DeliComposeBaseActivity
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.fos.di.FosFeatureModule
import ru.belnolor.fos.navigation.FosNavGraph
import ru.belnolor.fos.navigation.FosPath
import ru.belnolor.fos.presentation.chat_list.ChatListPage
import ru.belnolor.fos_api.navigation.FosStartType

internal class FosHostActivity : DeliComposeBaseActivity() {

    companion object {
        /**
         * The start type written here is what getParams reads back in onCreate.
         */
        fun createIntent(context: Context, startType: FosStartType): Intent =
            Intent(context, FosHostActivity::class.java).putParams(startType)
    }

    /**
     * This is a getter, so each read builds a new list with a fresh createModule call.
     */
    override val modules
        get() = listOf(
            FosFeatureModule.createModule()
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When no start type is found, Empty is used: resolvePath maps it to the active chats tab,
        // and NavContent pushes nothing for it.
        val startParams = getParams<FosStartType?>() ?: FosStartType.Empty
        val startPath = resolvePath(startParams)

        setContent {
            FosHostCompose(
                startPath = startPath,
                activity = this,
                startParams = startParams
            )
        }
    }

    /**
     * Only OpenHistory opens the inactive chats tab. Every other type, NewChat and OpenChat
     * included, starts on active chats, and the chat screen is later pushed on top of that.
     */
    private fun resolvePath(startParams: FosStartType): FosPath {
        return when (startParams) {
            FosStartType.OpenHistory -> FosPath.ChatList(
                pageIndex = ChatListPage.INACTIVE_CHATS.index
            )

            else -> FosPath.ChatList(
                pageIndex = ChatListPage.ACTIVE_CHATS.index
            )
        }
    }
}

@Composable
private fun FosHostCompose(
    startPath: FosPath,
    activity: FosHostActivity,
    startParams: FosStartType
) {
    AppTheme {
        NavContent(
            startPath = startPath,
            activity = activity,
            startParams = startParams
        )
    }
}

@Composable
private fun NavContent(
    startPath: FosPath,
    activity: FosHostActivity,
    startParams: FosStartType
) {
    val navController = rememberNavController()
    // This flag survives recreation through saved state, so the start navigation below runs at
    // most once.
    var startHandled by rememberSaveable { mutableStateOf(false) }
    // The start destination is the resolved chat list, and exit finishes the whole activity.
    FosNavGraph.navGraph(
        controller = navController,
        path = startPath,
        exit = { activity.finish() },
    )
    // Keyed on navController, so the chat screen is pushed on top of the chat list once, and not
    // again after recreation, leaving the list underneath for back navigation.
    LaunchedEffect(navController) {
        if (startHandled) return@LaunchedEffect
        startHandled = true
        // For example, OpenChat(chatId) pushes Chat(chatId) over the active chats list. NewChat
        // pushes Chat with no id, while Empty and OpenHistory push nothing.
        when (startParams) {
            FosStartType.NewChat ->  navController.navigate(FosPath.Chat())
            is FosStartType.OpenChat -> navController.navigate(FosPath.Chat(startParams.chatId))
            else -> { }
        }
    }
    ToastHandler()
}
