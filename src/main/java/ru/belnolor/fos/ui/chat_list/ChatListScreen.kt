/*
 * Builds a chat list screen whose pages are swiped in a pager under a tab header. The entry
 * composable collects the view model's state and one-shot commands. Each command either finishes
 * the screen, navigates to a chat or sets a local bottom sheet type. ScreenContent shows one
 * layout for each load state: a loader, the pager with a new-chat button, or an error stub with a
 * retry button. Each page chooses active or history data and sends every user action back through
 * the single onAction callback to the view model.
 */
package ru.belnolor.fos.ui.chat_list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.compose.DeliPullToRefreshBox
import ru.belnolor.components.compose.TransparentStatusBar
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.page_header_tabs.PageHeaderTabsCompose
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.primary_button.PrimaryButtonCompose
import ru.belnolor.design_system.compose.secondary_button.SecondaryButtonCompose
import ru.belnolor.fos.navigation.FosPath
import ru.belnolor.fos.presentation.UiDataState
import ru.belnolor.fos.presentation.chat_list.ChatListCommands
import ru.belnolor.fos.presentation.chat_list.ChatListPage
import ru.belnolor.fos.presentation.chat_list.ChatListScreenState
import ru.belnolor.fos.presentation.chat_list.ChatListScreenViewModel
import ru.belnolor.fos.presentation.chat_list.ChatListUiData
import ru.belnolor.fos.presentation.chat_list.new_chat.NewChatConfirmationBottomSheet
import ru.belnolor.fos.ui.chat_list.components.ChatList
import ru.belnolor.fos.ui.common.ScreenLoader
import ru.belnolor.fos.ui.common.Stub

/**
 * selectedPageIndex is used here only as a parameter for building the view model through Koin, so
 * the view model decides which page starts selected.
 */
@Composable
internal fun ChatListScreen(
    navController: NavController,
    selectedPageIndex: Int = ChatListPage.ACTIVE_CHATS.index,
    onFinish: () -> Unit,
    viewModel: ChatListScreenViewModel = koinViewModel { parametersOf(selectedPageIndex) }
) {
    val state by viewModel.stateFlow.collectAsStateWithLifecycle()
    // The bottom sheet type lives in remembered composition state, not in the view model's state.
    // Null means no sheet is shown, and a non-null value means its sheet is shown.
    val bottomSheetType = remember { mutableStateOf<ChatListCommands.BottomSheet.Type?>(null) }

    ViewCommandsEffect(viewModel.commandFlow) { command ->
        when (command) {
            ChatListCommands.Back -> onFinish()
            ChatListCommands.NewChat -> {
                navController.navigate(FosPath.Chat())
            }
            is ChatListCommands.OpenChat -> {
                navController.navigate(FosPath.Chat(command.id))
            }
            is ChatListCommands.BottomSheet -> {
                // Once set, the type stays until the sheet's onDismiss clears it.
                bottomSheetType.value = command.type
            }
        }
    }

    ScreenContent(
        state = state,
        bottomSheetType = bottomSheetType,
        onAction = viewModel::onAction
    )

    // Keyed on Unit, so loadData runs once when the screen enters composition and is not repeated
    // on recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadData()
    }
}

@Suppress("CyclomaticComplexMethod")
@Composable
private fun ScreenContent(
    state: ChatListScreenState,
    bottomSheetType: MutableState<ChatListCommands.BottomSheet.Type?>,
    onAction: (UiAction) -> Unit
) {
    // The page count is the number of header tabs, so two tabs give two pages. The header and the
    // pager share this state, so tapping a tab and swiping a page stay in step.
    val pagerState = rememberPagerState(pageCount = { getChatCount(state) })

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.color.background)
    ) {
        // bottomAreaRef is reused by both the Content and Error branches; only one of those
        // branches is composed at a time.
        val (statusBarRef, headerRef, pagerRef) = createRefs()
        val (loaderRef, bottomAreaRef, stubRef) = createRefs()

        TransparentStatusBar(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(statusBarRef) {
                    top.linkTo(parent.top)
                }
        )
        // zIndex 1 draws the header above the pager and the loader. Tabs appear only once content
        // has loaded.
        PageHeaderTabsCompose(
            data = state.pageHeaderTabsData,
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(headerRef) {
                    top.linkTo(statusBarRef.bottom)
                }
                .zIndex(1f),
            showTabs = state.uiDataState is UiDataState.Content,
            state = pagerState,
            onAction = onAction
        )
        when (val uiState = state.uiDataState) {
            UiDataState.Loading -> {
                // The loader is tied to the status bar rather than the header; the 76dp top
                // padding is what places it lower down.
                ScreenLoader(
                    isLoading = true,
                    modifier = Modifier
                        .padding(
                            start = 20.dp,
                            top = 76.dp,
                            end = 20.dp
                        )
                        .background(AppTheme.color.background)
                        .constrainAs(loaderRef) {
                            top.linkTo(statusBarRef.bottom)
                        }
                )
            }
            is UiDataState.Content -> {
                // fillToConstraints stretches the pager over exactly the space between the header
                // and the bottom button area.
                ContentContainer(
                    state = state,
                    pagerState = pagerState,
                    modifier = Modifier.constrainAs(pagerRef) {
                        top.linkTo(headerRef.bottom)
                        bottom.linkTo(bottomAreaRef.top)
                        height = Dimension.fillToConstraints
                    },
                    onAction = onAction
                )
                BottomArea(
                    content = {
                        PrimaryButtonCompose(
                            data = state.newChatButtonConfig,
                            modifier = Modifier.fillMaxWidth(),
                            onClick = { onAction(ChatListScreenAction.NewChat) }
                        )
                    },
                    modifier = Modifier.constrainAs(bottomAreaRef) {
                        bottom.linkTo(parent.bottom)
                    }
                )
                // The sheet is composed only while the state is Content. If the state leaves
                // Content, the sheet disappears but its type is kept, so the sheet comes back when
                // content returns.
                bottomSheetType.value?.let { type ->
                    BottomSheet(
                        type = type,
                        onAction = onAction,
                        onDismiss = {
                            bottomSheetType.value = null
                        }
                    )
                }
            }
            is UiDataState.Error -> {
                // Linked to all four parent edges, the error stub is centred over the whole
                // screen, header included.
                Stub(
                    modifier = Modifier.constrainAs(stubRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                    icon = uiState.icon,
                    text = uiState.text
                )
                BottomArea(
                    content = {
                        SecondaryButtonCompose(
                            data = uiState.button,
                            modifier = Modifier.fillMaxWidth(),
                            onClick = { onAction(ChatListScreenAction.TryAgain) }
                        )
                    },
                    modifier = Modifier.constrainAs(bottomAreaRef) {
                        bottom.linkTo(parent.bottom)
                    }
                )
            }
        }
    }
}

/**
 * Counts header tabs, not chats; the result is used only as the pager's page count.
 */
private fun getChatCount(state: ChatListScreenState) = state.pageHeaderTabsData.tabsData.tabs.size

@Composable
private fun BottomSheet(
    type: ChatListCommands.BottomSheet.Type,
    onAction: (UiAction) -> Unit,
    onDismiss: () -> Unit
) {
    // Only the new-chat confirmation sheet exists. It receives the active chats carried by the
    // command.
    when (type) {
        is ChatListCommands.BottomSheet.Type.NewChatConfirmation -> {
            NewChatConfirmationBottomSheet(
                activeChats = type.chats,
                onUiAction = onAction,
                onDismiss = onDismiss
            )
        }
    }
}

@Composable
private fun BottomArea(
    content: @Composable () -> Unit,
    modifier: Modifier = Modifier
) {
    // The 16dp elevation casts a shadow that separates the button area from the list scrolling
    // behind it.
    Surface(
        modifier = modifier,
        color = AppTheme.color.background,
        tonalElevation = 16.dp,
        shadowElevation = 16.dp
    ) {
        // The 20dp padding is applied first and the navigation bar inset is added inside it, so
        // the button stays clear of the system navigation bar.
        Box(
            modifier = Modifier
                .padding(20.dp)
                .navigationBarsPadding()
        ) {
            content()
        }
    }
}

@Composable
private fun ContentContainer(
    state: ChatListScreenState,
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    onAction: (UiAction) -> Unit
) {
    HorizontalPager(
        state = pagerState,
        modifier = modifier.fillMaxSize(),
        verticalAlignment = Alignment.Top
    ) { page ->
        val data = if (page == ChatListPage.ACTIVE_CHATS.index) {
            state.activeChatUiData
        } else {
            state.historyChatUiData
        }

        ChatsContentContainer(
            data = data,
            onAction = onAction,
            onPageRefresh = {
                when (page) {
                    ChatListPage.ACTIVE_CHATS.index -> onAction(ChatListScreenAction.RefreshActiveChats)
                    ChatListPage.INACTIVE_CHATS.index -> onAction(ChatListScreenAction.RefreshInactiveChats)
                }
            }
        )

        // Inactive chats are loaded lazily when their page is first shown
        LaunchedEffect(page) {
            if (page == ChatListPage.INACTIVE_CHATS.index && data !is ChatListUiData.Chats) {
                onAction(ChatListScreenAction.LoadInactiveChats)
            }
        }
    }
}

@Composable
private fun ChatsContentContainer(
    data: ChatListUiData,
    onAction: (UiAction) -> Unit,
    onPageRefresh: () -> Unit
) {
    // The Chats branch shows a pull-to-refresh list, the Error branch shows a stub, and the
    // Loading branch shows the loader.
    when(data) {
        is ChatListUiData.Chats -> {
            DeliPullToRefreshBox(
                refreshing = data.isRefreshing,
                onRefresh = onPageRefresh,
                modifier = Modifier.fillMaxSize()
            ) { offset ->
                ChatList(
                    list = data.chats,
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .graphicsLayer {
                            // The pull offset arrives in dp and is converted to pixels. The list
                            // moves down with the pull gesture instead of staying still under the
                            // indicator.
                            translationY = offset.dp.toPx()
                        },
                    onChatClick = { chat -> onAction(ChatListScreenAction.OpenChat(chat.id)) }
                )
            }
        }

        is ChatListUiData.Error -> {
            Box(
                Modifier.fillMaxSize().padding(horizontal = 20.dp)
            ) {
                // Unlike the screen-level error, this stub carries its own button and forwards its
                // actions directly, so it can fail and retry one page without affecting the other.
                Stub(
                    modifier = Modifier.align(Alignment.Center),
                    icon = data.icon,
                    text = data.text,
                    button = data.button,
                    onAction = onAction
                )
            }
        }

        ChatListUiData.Loading -> {
            ScreenLoader(
                isLoading = false,
                modifier = Modifier.padding(horizontal = 20.dp),
            )
        }
    }
}
