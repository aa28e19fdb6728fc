/*
 * Drives the chat list view model through a fake ChatRepository, with the real interactor, UI
 * mapper, Ru date formatter and resources from the Robolectric application. The fake records each
 * status it is asked for in `requested`, answers from `chats`, and throws while `failing` is set,
 * so tests can check both which loads happened and how a failure reaches the screen state.
 * Commands are gathered by a collector on an unconfined scope, which tearDown cancels. After each
 * action the main looper is idled so the view model's posted work has run before anything is
 * asserted.
 */
package ru.belnolor.fos

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.compose.page_header_tabs.PageHeaderTabsAction
import ru.belnolor.fos.domain.entity.ChatInfo
import ru.belnolor.fos.domain.entity.ChatShortData
import ru.belnolor.fos.domain.entity.ChatStatus
import ru.belnolor.fos.domain.entity.Message
import ru.belnolor.fos.domain.entity.MessagesDiff
import ru.belnolor.fos.domain.entity.OutgoingMessage
import ru.belnolor.fos.domain.interactor.ChatListInteractor
import ru.belnolor.fos.domain.repo.ChatRepository
import ru.belnolor.fos.domain.util.DateFormatter
import ru.belnolor.fos.presentation.UiDataState
import ru.belnolor.fos.presentation.chat_list.ChatListCommands
import ru.belnolor.fos.presentation.chat_list.ChatListPage
import ru.belnolor.fos.presentation.chat_list.ChatListScreenViewModel
import ru.belnolor.fos.presentation.chat_list.ChatListUiData
import ru.belnolor.fos.presentation.chat_list.ChatListUiDataMapper
import ru.belnolor.fos.presentation.chat_list.new_chat.NewChatConfirmAction
import ru.belnolor.fos.ui.chat_list.ChatListScreenAction
import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The support chat list: the open and the closed chats, and starting a new chat. */
@RunWith(RobolectricTestRunner::class)
class ChatListScreenTest {

    private val app = RuntimeEnvironment.getApplication()
    private val resources = ResourceManagerImpl(app)
    /**
     * Unconfined runs a launched coroutine at once in the caller's thread up to its first
     * suspension, so a collector started in commands() is already collecting when it returns.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * Answers per status; a status with no entry gets an empty list through orEmpty.
     */
    private val chats = mutableMapOf<ChatStatus, List<ChatShortData>>()
    /**
     * Every getChatList call in order, failed ones included, compared whole against the expected
     * loads.
     */
    private val requested = mutableListOf<ChatStatus>()
    /**
     * While true, every getChatList call throws after its status is recorded.
     */
    private var failing = false

    /** The chat service's answers (its server side is ChatRepositoryImpl's). */
    private val repository = object : ChatRepository {
        override suspend fun getChatList(status: ChatStatus): List<ChatShortData> {
            // Recorded before the failure check, so a failed load still shows up in `requested`.
            requested += status
            if (failing) error("no connection")
            return chats[status].orEmpty()
        }
        // The list screen needs only getChatList; the other methods throw, so reaching one fails
        // the test.
        override suspend fun sendMessage(chatId: String, message: OutgoingMessage) = error("not used")
        override suspend fun getMessagesBefore(chatId: String, createdAt: LocalDateTime): Map<String, Message> = error("not used")
        override suspend fun getInitialChatMessages(): Map<String, Message> = error("not used")
        override suspend fun getChatMessages(id: String): Map<String, Message> = error("not used")
        override suspend fun getInitialChatInfo(): ChatInfo = error("not used")
        override suspend fun getDiff(chatId: String, ids: Set<String>, lastUpdatedAt: LocalDateTime): MessagesDiff = error("not used")
        override suspend fun getMessagesById(chatId: String, ids: List<String>): Map<String, Message> = error("not used")
        override suspend fun getChatInfo(id: String): ChatInfo = error("not used")
    }

    /**
     * Each chat is dated 10:30 on the given day of March 2026, so a larger day means a newer chat;
     * the title is built from the id.
     */
    private fun chat(id: String, day: Int, text: String, unread: Int, status: ChatStatus = ChatStatus.ACTIVE) = ChatShortData(
        id = id,
        createdAt = LocalDateTime(2026, 3, day, 10, 30),
        description = ChatShortData.Description("Обращение $id"),
        previewMessage = ChatShortData.PreviewMessage(text),
        stats = ChatShortData.Stats(unread),
        status = status,
    )

    /**
     * The page's index is the tab the view model starts on, and that decides which status loadData
     * asks for.
     */
    private fun viewModel(page: ChatListPage = ChatListPage.ACTIVE_CHATS) = ChatListScreenViewModel(
        page.index,
        ChatListInteractor(repository),
        ChatListUiDataMapper(
            DateFormatter(object : LanguageProvider {
                override fun getCurrentLanguage() = AppLanguage.Ru
            }, resources),
            resources,
        ),
        resources,
        CoroutineRunner(DispatchersProviderImpl()),
    )

    /**
     * Returns a list that keeps growing as commands arrive, so call it before the actions whose
     * commands are checked and read it afterwards.
     */
    private fun ChatListScreenViewModel.commands(): List<ChatListCommands> {
        val received = mutableListOf<ChatListCommands>()
        scope.launch { commandFlow.collect { received += it } }
        return received
    }

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun `the open chats load newest first, links shortened, and the tab counts the unread ones`() {
        // Chat 2 (day 2) is newer than chat 1 (day 1), so the expected order is 2 then 1; only
        // chat 2 has unread messages.
        chats[ChatStatus.ACTIVE] = listOf(
            chat("1", day = 1, text = "Смотрите [FAQ](https://example.org/faq)", unread = 0),
            chat("2", day = 2, text = "Машина не открывается", unread = 3),
        )
        val viewModel = viewModel()

        viewModel.loadData()
        ShadowLooper.idleMainLooper()

        val state = viewModel.stateFlow.value
        assertEquals(UiDataState.Content, state.uiDataState)
        assertEquals(listOf(ChatStatus.ACTIVE), requested)
        val list = state.activeChatUiData as ChatListUiData.Chats
        assertEquals(listOf("2", "1"), list.chats.map { it.id })
        // The markdown link in chat 1's preview is reduced to its label: "Смотрите [FAQ](…)"
        // becomes "Смотрите FAQ".
        assertEquals("Смотрите FAQ", list.chats[1].description)
        assertEquals(3, list.chats[0].newMessagesCount)
        // Counter(1) counts the chats with unread messages, just chat 2, not its three unread
        // messages.
        assertEquals(BadgeNotificationData.Counter(1), state.pageHeaderTabsData.tabsData.tabs[0].badge)
    }

    @Test
    fun `a new chat asks first while chats are open, and the answer opens one or shows them`() {
        chats[ChatStatus.ACTIVE] = listOf(chat("7", day = 5, text = "Вопрос", unread = 0))
        // Starts on the closed chats, but the refresh below loads the open list, so the view model
        // knows chat 7 is open.
        val viewModel = viewModel(ChatListPage.INACTIVE_CHATS)
        val commands = viewModel.commands()
        viewModel.onAction(ChatListScreenAction.RefreshActiveChats)
        ShadowLooper.idleMainLooper()

        viewModel.onAction(ChatListScreenAction.NewChat)
        ShadowLooper.idleMainLooper()
        // With an open chat known, NewChat emits one confirmation sheet listing the open chats
        // instead of the NewChat command.
        val sheet = commands.single() as ChatListCommands.BottomSheet
        assertEquals(listOf("7"), (sheet.type as ChatListCommands.BottomSheet.Type.NewChatConfirmation).chats.map { it.id })

        viewModel.onAction(NewChatConfirmAction.Confirm)
        ShadowLooper.idleMainLooper()
        assertEquals(ChatListCommands.NewChat, commands.last())

        viewModel.onAction(NewChatConfirmAction.ShowActiveChats)
        ShadowLooper.idleMainLooper()
        val tabs = viewModel.stateFlow.value.pageHeaderTabsData.tabsData
        // The selected tab id must match the open chats tab, found by that page's index.
        assertEquals(tabs.tabs[ChatListPage.ACTIVE_CHATS.index].id, tabs.selectedTabId)

        viewModel.onAction(ChatListScreenAction.OpenChat("7"))
        ShadowLooper.idleMainLooper()
        // Opening a chat from the list emits a command carrying the same id.
        assertEquals(ChatListCommands.OpenChat("7"), commands.last())
    }

    @Test
    fun `with no open chats a new chat opens at once, and an empty history says so`() {
        // Nothing is put in `chats`, so any load answers an empty list.
        val viewModel = viewModel(ChatListPage.INACTIVE_CHATS)
        val commands = viewModel.commands()

        viewModel.loadData()
        ShadowLooper.idleMainLooper()
        // loadData asks only for the starting page's status.
        assertEquals(listOf(ChatStatus.INACTIVE), requested)
        // An empty history comes as an Error entry whose text is read from the resources.
        val history = viewModel.stateFlow.value.historyChatUiData as ChatListUiData.Error
        assertEquals("No closed requests", history.text)

        viewModel.onAction(ChatListScreenAction.NewChat)
        ShadowLooper.idleMainLooper()
        // With no open chats known, NewChat emits the command at once and no sheet comes first.
        assertEquals(listOf<ChatListCommands>(ChatListCommands.NewChat), commands)
    }

    @Test
    fun `a failed load shows the error on its tab, a retry of the selected tab loads it again`() {
        failing = true
        val viewModel = viewModel()
        viewModel.loadData()
        ShadowLooper.idleMainLooper()
        assertTrue(viewModel.stateFlow.value.activeChatUiData is ChatListUiData.Error)

        failing = false
        chats[ChatStatus.INACTIVE] = listOf(chat("3", day = 3, text = "Закрыто", unread = 0, status = ChatStatus.INACTIVE))
        val historyTab = viewModel.stateFlow.value.pageHeaderTabsData.tabsData.tabs[ChatListPage.INACTIVE_CHATS.index]
        // The tab's own data rides as the click payload, which is how the view model learns which
        // tab was picked.
        viewModel.onAction(PageHeaderTabsAction.Click(ClickData(payload = historyTab)))
        ShadowLooper.idleMainLooper()
        // TryAgain reloads the tab now selected, the history; `failing` is off, so this load
        // succeeds.
        viewModel.onAction(ChatListScreenAction.TryAgain)
        ShadowLooper.idleMainLooper()

        // Exactly two loads: the failed open chats one is not repeated, and the history is fetched
        // once across the tab click and the retry.
        assertEquals(listOf(ChatStatus.ACTIVE, ChatStatus.INACTIVE), requested)
        assertEquals(listOf("3"), (viewModel.stateFlow.value.historyChatUiData as ChatListUiData.Chats).chats.map { it.id })
    }
}
