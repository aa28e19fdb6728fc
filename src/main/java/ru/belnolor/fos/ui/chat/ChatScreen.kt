/*
 * Builds the chat screen: it gets a view model for the given chat id, renders its state, and
 * reacts to one-shot commands the model emits. ChatScreen collects the model state and hands it to
 * ChatScreenLayout. UI actions go back to model.onAction, and the model answers through its
 * commands flow. Commands needing Android or navigation objects (back navigation, file and media
 * pickers, storage permission) are handled here, while all others go to the caller's onAction. The
 * layout picks loading, content or error content from the state's uiDataState, under a header that
 * collapses as the list scrolls.
 */
package ru.belnolor.fos.ui.chat

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.material3.TopAppBarDefaults.enterAlwaysScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import kotlinx.coroutines.flow.Flow
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.compose.TransparentStatusBar
import ru.belnolor.deli_compose.ui.common.LifecycleEventsEffect
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import org.koin.androidx.compose.koinViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import ru.belnolor.design_system.compose.buttons.presets.BackButton
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.page_header.PageHeaderCompose
import ru.belnolor.design_system.compose.page_header.collapsingSubtitle
import ru.belnolor.design_system.compose.page_header.collapsingTitle
import ru.belnolor.design_system.compose.secondary_button.SecondaryButtonCompose
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.fos.domain.entity.ChatInfo
import ru.belnolor.fos.presentation.UiDataState
import ru.belnolor.fos.presentation.chat.ChatCommands
import ru.belnolor.fos.presentation.chat.ChatItemUiData
import ru.belnolor.fos.presentation.chat.ChatScreenState
import ru.belnolor.fos.presentation.chat.ChatScreenViewModel
import ru.belnolor.fos.presentation.chat.InputContainerState
import ru.belnolor.fos.ui.chat.components.InputContainer
import ru.belnolor.fos.ui.chat.components.PaginationIndicatorState
import ru.belnolor.fos.ui.chat.components.ChatMessages
import ru.belnolor.fos.ui.chat.components.menu.AttachmentSourceSelectMenu
import ru.belnolor.fos.ui.chat.components.menu.rememberPickerLauncher
import ru.belnolor.fos.ui.common.ScreenLoader
import ru.belnolor.fos.ui.common.Stub

@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun ChatScreen(
    chatId: String?,
    navController: NavController,
    onAction: (ChatCommands) -> Unit,
    model: ChatScreenViewModel = koinViewModel(parameters = { parametersOf(chatId) })
) {
    val screenState by model.state.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current

    // Results picked by the user are routed straight back into the model through these method
    // references, so the model sees picked files and photos without any UI state of its own.
    val pickerLauncher = rememberPickerLauncher(
        model::onFileSelected, model::onPhotosSelected, model::onFileSelected
    )
    val storagePermissionState = rememberPermissionState(permission = WRITE_EXTERNAL_STORAGE)

    // UI actions go to the model, not to the onAction parameter; that parameter only receives
    // commands the effect below does not handle itself.
    ChatScreenLayout(
        state = screenState,
        commands = model.commands,
        onAction = model::onAction
    )
    // Commands that need objects living only in composition (NavController, picker launchers,
    // permission state) are resolved here, because the view model holds none of them.
    ViewCommandsEffect(
        model.commands,
        Lifecycle.State.CREATED
    ) { command ->
        when (command) {
            // Back pops the back stack and does not forward the command to the caller.
            ChatCommands.Back -> navController.popBackStack()
            ChatCommands.ChooseFile -> pickerLauncher.selectFile()
            ChatCommands.ChooseVideo -> pickerLauncher.selectVideo()
            is ChatCommands.ChoosePhoto -> pickerLauncher.selectPhoto(command.value)
            // This only starts the system permission request; the outcome is not read here.
            ChatCommands.RequestStoragePermission -> storagePermissionState.launchPermissionRequest()
            else -> onAction(command)
        }
    }
    LifecycleEventsEffect { event ->
        when (event) {
            // ON_STOP is the only lifecycle event passed on, along with the owner, and every other
            // event is ignored.
            Lifecycle.Event.ON_STOP -> model.onStop(lifecycleOwner)
            else -> {}
        }
    }
    // Keyed on Unit, this runs once when the screen enters composition and not again on
    // recomposition.
    LaunchedEffect(Unit) { model.onInit() }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ChatScreenLayout(
    state: ChatScreenState,
    commands: Flow<ChatCommands>,
    onAction: (UiAction) -> Unit
) {
    // With a limit of 0 the header cannot collapse at all until onPlaced below sets the real limit
    // from the measured height.
    val topBarState = rememberTopAppBarState(initialHeightOffsetLimit = 0f)
    // With enter-always behaviour the header collapses while content scrolls forward and starts
    // reappearing on any scroll back, without waiting for the list top.
    val topBarBehaviour = enterAlwaysScrollBehavior(topBarState)
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            val modifier = Modifier
                .background(AppTheme.color.background)
                .fillMaxWidth()
                .onPlaced {
                    // The header may collapse by its full measured height.
                    topBarState.heightOffsetLimit = -it.size.height.toFloat()
                }
            ScreenTopBar(
                description = state.chatInfo?.description,
                behavior = topBarBehaviour,
                modifier = modifier,
                onAction = onAction
            )
        },
        content = { paddingValues ->
            when (val uiDataState = state.uiDataState) {
                // Only the content state gets the command flow, since the message list consumes it
                // alongside the effect in ChatScreen.
                UiDataState.Content -> ContentState(
                    paddingValues = paddingValues,
                    messages = state.messages,
                    paginationIndicatorState = state.paginationIndicatorState,
                    inputState = state.inputContainerState,
                    commands = commands,
                    isNewMessageButtonVisible = state.isNewMessageButtonVisible,
                    onAction = onAction
                )
                // The loader keeps the Scaffold padding on every side, plus 20dp of horizontal
                // inset.
                UiDataState.Loading -> ScreenLoader(
                    false,
                    modifier = Modifier
                        .background(AppTheme.color.background)
                        .padding(paddingValues)
                        .padding(horizontal = 20.dp)
                )
                is UiDataState.Error -> ErrorState(
                    error = uiDataState,
                    onAction = onAction,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = paddingValues.calculateBottomPadding())
                )
            }
        },
        containerColor = AppTheme.color.background
    )
    // The menu is drawn after the Scaffold so it sits on top of it, and its clicks reach the same
    // action handler as the rest of the screen.
    if (state.isMenuExpanded)
        AttachmentSourceSelectMenu(
            onClick = onAction
        )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ScreenTopBar(
    description: ChatInfo.Description?,
    behavior: TopAppBarScrollBehavior,
    modifier: Modifier = Modifier,
    onAction: (UiAction) -> Unit
) {
    // The column carries the background, so the colour also fills the area behind the transparent
    // status bar above the header.
    Column(
        modifier = modifier
    ) {
        TransparentStatusBar()
        // When chat info is not yet loaded, description is null and the header shows empty title
        // and subtitle instead of failing.
        PageHeaderCompose(
            modifier = modifier,
            title = collapsingTitle(description?.title.orEmpty()),
            subtitle = collapsingSubtitle(description?.subtitle.orEmpty()),
            navigationIcon = { BackButton(onAction) },
            scrollBehavior = behavior
        )
    }
}

@Composable
private fun ContentState(
    paddingValues: PaddingValues,
    messages: List<ChatItemUiData>,
    paginationIndicatorState: PaginationIndicatorState,
    inputState: InputContainerState,
    commands: Flow<ChatCommands>,
    isNewMessageButtonVisible: Boolean,
    onAction: (UiAction) -> Unit
) {
    // Only the top inset is applied here, and imePadding lifts the whole column when the keyboard
    // opens, so the input stays above it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = paddingValues.calculateTopPadding())
            .imePadding()
    ) {
        // Weight 1 gives the list all height left after the input container, so the input stays
        // pinned to the bottom.
        ChatMessages(
            modifier = Modifier.weight(1f),
            list = messages,
            flow = commands,
            state = paginationIndicatorState,
            isNewMessageButtonVisible = isNewMessageButtonVisible,
            onAction = onAction
        )
        // Hiding the input shrinks it vertically, which lets the weighted list grow smoothly into
        // the freed space.
        AnimatedVisibility(
            visible = inputState.isVisible,
            exit = shrinkVertically()
        ) { InputContainer(inputState, Modifier.fillMaxWidth(), onAction) }
    }
}

@Composable
private fun ErrorState(
    error: UiDataState.Error,
    onAction: (UiAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // Only bottom padding is applied, so the centred stub is placed over the full height under the
    // header.
    Box(
        modifier = modifier
    ) {
        Stub(
            modifier = Modifier.align(Alignment.Center),
            icon = error.icon,
            text = error.text
        )

        // The button's look comes from the error, but a click always sends TryAgain, whatever the
        // error.
        SecondaryButtonCompose(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp)
                .align(Alignment.BottomCenter),
            data = error.button,
            onClick = {
                onAction(
                    ChatAction.TryAgain
                )
            }
        )
    }
}
