/*
 * Drives the chat list screen: one state flow holds the tab header, the active and history chat
 * data and the overall load status. One-off navigation and bottom-sheet requests go out through a
 * separate shared command flow. UI actions arrive through onAction and are routed to tab
 * selection, chat loading or commands. loadData chooses which list to load from the selected tab.
 * Each list load first flags existing chats as refreshing, then replaces them with mapped chats or
 * with error data.
 */
package ru.belnolor.fos.presentation.chat_list

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.tabs.TabData
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.page_header_tabs.PageHeaderTabsAction
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.fos.domain.interactor.ChatListInteractor
import ru.belnolor.fos.presentation.UiDataState
import ru.belnolor.fos.presentation.chat_list.new_chat.NewChatConfirmAction
import ru.belnolor.fos.ui.chat_list.ChatListScreenAction
import ru.belnolor.resources.R
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.design_system.R as DesignSystemR

internal class ChatListScreenViewModel(
    startPageIndex: Int,
    private val interactor: ChatListInteractor,
    private val uiDataMapper: ChatListUiDataMapper,
    private val resourceManager: ResourceManager,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * The starting tab comes from the startPageIndex passed in by the caller, through
     * ChatListScreenState.initial.
     */
    private val state = createMutableStateFlow(ChatListScreenState.initial(startPageIndex, resourceManager))
    /**
     * Commands are sent with tryEmit, which does not suspend; whether a command can be dropped
     * depends on the buffer that createSharedFlow sets up.
     */
    private val commands = createSharedFlow<ChatListCommands>()

    val stateFlow: StateFlow<ChatListScreenState> = state.asStateFlow()
    val commandFlow: Flow<ChatListCommands> = commands

    /**
     * Error content shown inside one tab's list, unlike createErrorState, which sets the
     * whole-screen status; both use the same icon, text and button title.
     */
    private fun createErrorUiData() =
        ChatListUiData.Error(
            icon = ComponentIcon.Image.Drawable(DesignSystemR.drawable.error_image),
            text = resourceManager.getString(R.string.error_text),
            button = SecondaryButtonMainData.Content(
                title = resourceManager.getString(R.string.error_button_title).toComponentText(),
            ),
        )

    private fun createErrorState() =
        UiDataState.Error(
            icon = ComponentIcon.Image.Drawable(DesignSystemR.drawable.error_image),
            text = resourceManager.getString(R.string.error_text),
            button = SecondaryButtonMainData.Content(
                title = resourceManager.getString(R.string.error_button_title).toComponentText(),
            ),
        )

    // True when the selected tab is the active chats tab
    private fun isRetryButtonShown(): Boolean {
        val currentState = stateFlow.value
        // The tab id is compared with the string form of the resource id, so tab ids must be built
        // the same way for this check to match.
        return currentState.pageHeaderTabsData.tabsData.selectedTabId == R.string.active_chats_tab.toString()
    }

    private fun loadActiveChats(isRefreshing: Boolean) {
        // Only data already in the Chats state gets the refresh flag; while the tab is Loading or
        // Error, nothing changes until the load ends.
        val currentUiData = stateFlow.value.activeChatUiData.asChats()
        if (currentUiData != null) {
            val newUiData = currentUiData.copy(isRefreshing = isRefreshing)
            state.update { it.copy(activeChatUiData = newUiData) }
        }

        // On success, the active chats also update the badge through withActiveChatsBadge; on any
        // failure, the tab's previous list is replaced by error data.
        viewModelScope.launchWithStrategy(
            {
                val chats = interactor.loadActiveChats()
                val uiData = uiDataMapper.mapChats(chats)
                state.update { it.copy(activeChatUiData = uiData).withActiveChatsBadge() }
            },
            onError = {
                state.update { it.copy(activeChatUiData = createErrorUiData()) }
            },
        )
    }

    private fun loadInactiveChats(isRefreshing: Boolean) {
        val currentUiData = stateFlow.value.historyChatUiData.asChats()
        if (currentUiData != null) {
            val newUiData = currentUiData.copy(isRefreshing = isRefreshing)
            state.update { it.copy(historyChatUiData = newUiData) }
        }

        viewModelScope.launchWithStrategy(
            {
                val chats = interactor.loadInactiveChats()
                // History uses the mapper's alternate empty variant and, unlike active chats, sets
                // no badge.
                val uiData = uiDataMapper.mapChatsWithAltEmpty(chats)
                state.update { it.copy(historyChatUiData = uiData) }
            },
            onError = {
                state.update { it.copy(historyChatUiData = createErrorUiData()) }
            },
        )
    }

    fun loadData() {
        viewModelScope.launchWithStrategy(
            {
                // The screen goes to Loading, then to Content once the selected tab's load has
                // been started; the screen error state is set only by failures in this block,
                // because each tab load writes its own errors into that tab's data.
                state.update { it.copy(uiDataState = UiDataState.Loading) }
                if (isRetryButtonShown()) {
                    loadActiveChats(false)
                } else {
                    loadInactiveChats(false)
                }
                state.update { it.copy(uiDataState = UiDataState.Content) }
            },
            onError = {
                state.update { it.copy(uiDataState = createErrorState()) }
            },
        )
    }

    fun onAction(action: UiAction) {
        when (action) {
            is PageHeaderTabsAction.Click -> onTabClicked(action)
            // Back, Confirm and OpenChat only emit commands and leave the state unchanged.
            CommonUiActions.Back -> commands.tryEmit(ChatListCommands.Back)
            ChatListScreenAction.NewChat -> onNewChatClicked()
            NewChatConfirmAction.Confirm -> commands.tryEmit(ChatListCommands.NewChat)
            NewChatConfirmAction.ShowActiveChats -> showActiveChatsTab()
            is ChatListScreenAction.LoadInactiveChats -> loadInactiveChats(false)
            is ChatListScreenAction.RefreshInactiveChats -> loadInactiveChats(true)
            is ChatListScreenAction.RefreshActiveChats -> loadActiveChats(true)
            is ChatListScreenAction.OpenChat -> commands.tryEmit(ChatListCommands.OpenChat(action.chatId))
            is ChatListScreenAction.TryAgain -> {
                // A retry reloads with isRefreshing set to true, but while the tab holds error
                // data the flag has no chat list to attach to.
                if (isRetryButtonShown()) {
                    loadActiveChats(true)
                } else {
                    loadInactiveChats(true)
                }
            }
        }
    }

    private fun onNewChatClicked() {
        // Data that is not Chats counts as no active chats. Example: with Loading or Error,
        // activeChats is empty and NewChat is emitted at once; with two active chats, a
        // confirmation bottom sheet listing both is emitted instead.
        val activeChats = stateFlow.value.activeChatUiData.asChats()?.chats ?: emptyList()
        if (activeChats.isEmpty()) {
            commands.tryEmit(ChatListCommands.NewChat)
        } else {
            commands.tryEmit(
                ChatListCommands.BottomSheet(
                    type = ChatListCommands.BottomSheet.Type.NewChatConfirmation(
                        chats = activeChats,
                    ),
                ),
            )
        }
    }

    private fun onTabClicked(action: PageHeaderTabsAction.Click) {
        // Clicks whose payload is not TabData are ignored.
        val tabData = action.item.payload as? TabData
        if (tabData != null) {
            selectTab(tabData.id)
        }
    }

    private fun selectTab(selectedTabId: String) {
        // Only the selected id changes; the tab list and all other state fields are carried over
        // from the value read here.
        val currentState = state.value
        val newTabs = currentState.pageHeaderTabsData.tabsData.copy(selectedTabId = selectedTabId)
        val newTabData = currentState.pageHeaderTabsData.copy(tabsData = newTabs)
        state.update { currentState.copy(pageHeaderTabsData = newTabData) }
    }

    private fun showActiveChatsTab() {
        val currentState = stateFlow.value
        // The id is looked up by the ACTIVE_CHATS position in the tab list, so the list must have
        // an entry at that index.
        val activeTabId = currentState.pageHeaderTabsData.tabsData.tabs[ChatListPage.ACTIVE_CHATS.index].id
        selectTab(activeTabId)
    }
}
