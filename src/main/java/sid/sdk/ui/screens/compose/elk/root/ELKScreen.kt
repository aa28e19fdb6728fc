/*
 * Renders the ELK root screen by obtaining a view model from the SDK's root Koin scope, collecting
 * its screen state and choosing between a retry block, a progress indicator or the widget list. On
 * first composition it dispatches a load action for a placeholder root. Two delayed effects later
 * report error, no-error or shown actions back to the same view model. ShowContent turns each
 * widget of the root into its matching composable and forwards clicks through a callback that
 * ELKScreen wraps into click actions carrying the partner activity. The private lists and the
 * preview only feed sample data to ShowContent.
 */
package sid.sdk.ui.screens.compose.elk.root

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import kotlinx.coroutines.delay
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.compose.koinViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.generated.DefaultKy.ElkActionButtonBlock
import org.koin.generated.DefaultKy.ElkUserInfoMiniContent
import org.koin.generated.DefaultKy.ElkUserInfoContent
import org.koin.generated.DefaultKy.ElkViewModel
import org.koin.generated.DefaultKy.ElkRootShownAction
import org.koin.generated.DefaultKy.ElkThemeWrapper
import org.koin.generated.DefaultKy.ElkProgressIndicator
import org.koin.generated.DefaultKy.ElkNoScrollSectionContent
import org.koin.generated.DefaultKy.ElkClickAction
import org.koin.generated.DefaultKy.ElkNoErrorAction
import org.koin.generated.DefaultKy.ElkListSectionContent
import org.koin.generated.DefaultKy.ElkErrorAction
import org.koin.generated.DefaultKy.ElkRetryAction
import org.koin.generated.DefaultKy.ElkPhoneBlockContent
import org.koin.generated.DefaultKy.ElkKoinHolder
import org.koin.generated.DefaultKy.ElkScrollSectionContent
import org.koin.generated.DefaultKy.ElkLoadAction
import org.koin.generated.DefaultKy.ElkDimensionValues
import org.koin.generated.DefaultKy.defaultPrimary
import org.koin.generated.DefaultKy.defaultSecondary

import sid.sdk.ui.models.root.Click
import sid.sdk.ui.models.root.ELKData
import sid.sdk.ui.models.root.ELKRootTypes
import sid.sdk.ui.screens.compose.utils.extensions.getPrimaryColorOrDefault
import sid.sdk.ui.screens.compose.utils.extensions.getSecondaryColorOrDefault
import sid.sdk.ui.screens.compose.utils.extensions.getThemeColorOrDefault

/**
 * ### ELK Экран
 *
 * @param modifier - отображения настраиваемое партнером
 * @param activity - партнерская [FragmentActivity]
 * @param link - ссылка на экран
 */
@OptIn(KoinInternalApi::class)
@Composable
fun ELKScreen(
    modifier: Modifier = Modifier,
    activity: FragmentActivity,
    link: String? = null,
) {
    // Placeholder root with a fixed id and MAIN_SCREEN type, remembered so the same instance
    // survives recomposition; it is sent in the load and shown actions and used as the fallback
    // when the state holds no Root.
    val rootData = remember {
        mutableStateOf(
            ELKData.Root(id = "!ITS_ELK_ROOT_SCREEN!", elkType = ELKRootTypes.MAIN_SCREEN)
        )
    }

    // Получаем вью модель ELK
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Extras are built from the same owner that stores the view model, so creation arguments match
    // the store it lands in.
    val extras = defaultExtras(viewModelStoreOwner)
    // Корневой скоуп Koin, созданный при инициализации SDK
    val rootScope = ElkKoinHolder.koinApplication?.koin?.scopeRegistry?.rootScope
        ?: error("Используйте SID.Initializer.initialize(application: Application, clientId: String) для инициализации библиотеки, прежде чем использовать методы.")
    // The key comes from the link's hash, so different links on one owner get separate view
    // models; a null link hashes to 0 and gives the key "0".
    val vm = koinViewModel<ElkViewModel>(
        viewModelStoreOwner = viewModelStoreOwner,
        key = link.hashCode().toString(),
        extras = extras,
        scope = rootScope
    )
    // Each new screen state emission recomposes this function and recomputes every flag below.
    val state = vm.screenState.collectAsState()

    // Keyed on the view model instance, so the load runs once per view model and not on every
    // recomposition.
    LaunchedEffect(key1 = vm) {
        vm.dispatch(ElkLoadAction(rootData.value))
    }

    // Reset whenever the partner in the state changes; until then the cached value is read for
    // colors, dimensions and the error flag.
    val property = remember(state.value.partner) {
        mutableStateOf(state.value.partner)
    }

    // The three colors fall back to defaults through the extension functions when the partner
    // gives none.
    val partnerColor = property.value.getThemeColorOrDefault()
    val primaryColor = property.value.getPrimaryColorOrDefault()
    val secondaryColor = property.value.getSecondaryColorOrDefault()

    val dimensions = property.value.preferences.dimensions
    val elkHorizontalPaddingState: MutableState<Dp> =
        remember(dimensions) {
            // A partner padding in dp wins, otherwise the default is used; for example
            // elkHorizontalPadding = 12 gives 12.dp for every padded widget.
            mutableStateOf(dimensions.elkHorizontalPadding?.dp ?: ElkDimensionValues.defaultHorizontalPadding)
        }

    // Any non-Root value in elkData, including null, makes the screen keep the placeholder root.
    val dataRoot = state.value.elkData as? ELKData.Root ?: rootData.value
    // The indicator shows until the state is ready, or while loading.
    val isShowIndicator = !state.value.isReady || state.value.isLoading
    // Content is shown only for a filled root and never while loading.
    val showElement = dataRoot.isFill() && !state.value.isLoading
    // This flag is true exactly while the state is loading, so it and showElement are never true
    // together.
    val showError = state.value.isLoading

    // Restarts whenever showError flips; a change during the delay cancels the pending coroutine,
    // so flips shorter than MIN_DELAY dispatch nothing.
    LaunchedEffect(key1 = showError) {
        delay(MIN_DELAY)

        // When showError is false neither branch matches and nothing is dispatched; when it is
        // true the partner's isError chooses between the error and no-error actions.
        when {
            showError && property.value.isError -> vm.dispatch(
                ElkErrorAction(dataRoot)
            )

            showError && !property.value.isError -> vm.dispatch(
                ElkNoErrorAction(dataRoot)
            )
        }
    }

    // Restarts on any change of the visibility flag, the element data or readiness, each time
    // waiting MIN_DELAY first.
    LaunchedEffect(key1 = showElement, key2 = state.value.elkData, key3 = state.value.isReady) {
        delay(MIN_DELAY)

        // Dispatches only while content is visible and the state is not yet ready; the action
        // carries the placeholder from rootData, not dataRoot.
        if (showElement && !state.value.isReady) {
            vm.dispatch(ElkRootShownAction(rootData.value))
        }
    }
    when {
        // Branch order matters: during loading this branch wins over the indicator, and if the
        // partner reports no error nothing at all is drawn.
        showError -> {
            if (property.value.isError) {
                ElkActionButtonBlock(
                    preferences = property.value.preferences,
                    modifier = modifier.padding(
                        horizontal = elkHorizontalPaddingState.value,
                    ),
                ) {
                    // Retry dispatches with the resolved root, which may be the placeholder if the
                    // state has no Root yet.
                    vm.dispatch(ElkRetryAction(dataRoot))
                }
            }
        }

        // Reached only when not loading and the state is not ready.
        isShowIndicator -> {
            ElkProgressIndicator(
                color = partnerColor,
                size = ElkDimensionValues.progressIndicatorSize
            )
        }

        // Reached only when ready, not loading and the root is filled; otherwise no branch draws
        // anything.
        showElement -> {
            ShowContent(
                modifier = modifier,
                data = dataRoot,
                partnerColor = partnerColor,
                primaryColor = primaryColor,
                secondaryColor = secondaryColor,
                horizontalPadding = elkHorizontalPaddingState.value,
                clickCollector = { data, click ->
                    vm.dispatch(ElkClickAction(data, click, activity))
                }
            )
        }
    }
}

/**
 * Preview that renders a fixed sample root without any view model or Koin setup.
 */
@Composable
@Preview
private fun ELKScreenPreview() {
    ElkThemeWrapper()
    // Sample root with null first two arguments built from the private sample lists below; a
    // second ListSection reuses the same section type with button-block items.
    val elkData = ELKData.Root(
        null,
        null,
        elkType = ELKRootTypes.MAIN_SCREEN,
        widgets = listOf(
            ELKData.UserInfoMini(
                title = "ПрофильКлиента О.",
                imageUrl = "https://vk.com/sticker/1-6157-512",
                badgeUrl = "https://vk.com/sticker/1-6157-512",
                status = "ПО",
                contact = "+7 (999) 999-99-99 999-99",
                onClick = Click(),
            ),
            ELKData.UserInfo(
                title = "ПрофильКлиента О.",
                imageUrl = "https://vk.com/sticker/1-6157-512",
                badgeUrl = "https://vk.com/sticker/1-6157-512",
                status = "ПО",
                contact = "+7 (999) 999-99-99 999-99",
                onClick = Click(),
                menu = listOfHotKeysData
            ),
            ELKData.NoScrollSection(
                items = listOfInfoCard
            ),
            ELKData.ListSection(
                items = listOfInfoCardLong
            ),
            ELKData.ListSection(
                items = listOfItemsDataButtonBlock
            )
        )
    )

    // A vertical scroll is added here because ShowContent itself does not scroll, and the click
    // callback does nothing.
    ShowContent(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        data = elkData,
        partnerColor = Color.Black,
        primaryColor = Color.defaultPrimary(),
        secondaryColor = Color.defaultSecondary(),
        horizontalPadding = ElkDimensionValues.defaultHorizontalPadding
    ) { _, _ -> }
}

/**
 * Lays out the root's widgets top to bottom in one Column in list order; only the caller's
 * modifier reaches the Column, while each widget gets a fresh modifier with horizontal padding,
 * except ScrollSection, which gets none so it can span the full width. Root items and unmatched
 * types draw nothing but still receive a spacer.
 */
@Composable
private fun ShowContent(
    modifier: Modifier,
    data: ELKData.Root,
    partnerColor: Color,
    primaryColor: Color,
    secondaryColor: Color,
    horizontalPadding: Dp,
    clickCollector: (ELKData, Click?) -> Unit
) {
    val elementsList = data.widgets

    Column(
        modifier = modifier.fillMaxWidth().wrapContentHeight(unbounded = false),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // An empty widget list draws an empty Column, and last() is never called because the loop
        // body does not run.
        elementsList.forEach { item ->
            when (item) {
                is ELKData.Root -> {}

                is ELKData.UserInfo -> {
                    ElkUserInfoContent(
                        item = item,
                        modifier = Modifier.padding(
                            horizontal = horizontalPadding
                        ),
                        partnerColor = partnerColor,
                        clickCollector = clickCollector
                    )
                }

                is ELKData.UserInfoMini -> {
                    ElkUserInfoMiniContent(
                        item = item,
                        modifier = Modifier.padding(
                            horizontal = horizontalPadding
                        ),
                        partnerColor = partnerColor,
                        clickCollector = clickCollector
                    )
                }

                is ELKData.PhoneBlock -> {
                    ElkPhoneBlockContent(
                        item = item,
                        modifier = Modifier.padding(
                            horizontal = horizontalPadding
                        ),
                        partnerColor = partnerColor,
                        clickCollector = clickCollector
                    )
                }

                is ELKData.ListSection -> {
                    // The only widget that also receives the primary and secondary colors.
                    ElkListSectionContent(
                        item = item,
                        modifier = Modifier.padding(
                            horizontal = horizontalPadding
                        ),
                        partnerColor = partnerColor,
                        primaryColor = primaryColor,
                        secondaryColor = secondaryColor,
                        clickCollector = clickCollector
                    )
                }

                is ELKData.NoScrollSection -> {
                    ElkNoScrollSectionContent(
                        item = item,
                        modifier = Modifier.padding(
                            horizontal = horizontalPadding
                        ),
                        partnerColor = partnerColor,
                        clickCollector = clickCollector
                    )
                }

                is ELKData.ScrollSection -> {
                    ElkScrollSectionContent(
                        item = item,
                        modifier = Modifier,
                        partnerColor = partnerColor,
                        clickCollector = clickCollector
                    )
                }

                else -> {}
            }

            // Compared by equality, so any item equal to the last one, not just the last position,
            // is followed by no spacer.
            if (elementsList.last() != item) {
                // Padding on an empty Spacer applies to all sides, so the gap is twice
                // widgetSpacing; with 8.dp it would be 16.dp.
                Spacer(
                    modifier = Modifier.padding(ElkDimensionValues.widgetSpacing)
                )
            }
        }
    }
}


/**
 * Sample hot keys used as the menu of the UserInfo widget in the preview.
 */
private val listOfHotKeysData = listOf(
    ELKData.HotKey(
        title = "Недвижимость",
        icon = "https://vk.com/sticker/1-6157-512",
        click = Click(),
    ),
    ELKData.HotKey(
        title = "Оплата",
        icon = "https://vk.com/sticker/1-6157-512",
        click = Click(),
    ),
    ELKData.HotKey(
        title = "Избранное",
        icon = "https://vk.com/sticker/1-6157-512",
        click = Click(),
    ),
    ELKData.HotKey(
        title = "Корзина",
        icon = "https://vk.com/sticker/1-6157-512",
        click = Click(),
    )
)

/**
 * Sample cards for the preview's NoScrollSection; one has a null click and one a click.
 */
private val listOfInfoCard = listOf(
    ELKData.InfoCard(
        title = "СбррПрайм+",
        data = "Активна",
        imageUrl = "https://vk.com/sticker/1-6157-512",
        click = null
    ),
    ELKData.InfoCard(
        title = "СбррСпасибо",
        data = "12345",
        imageUrl = "https://vk.com/sticker/1-6157-512",
        click = Click()
    )
)

/**
 * Sample long cards for the preview's first ListSection; only the first sets showArrow to false,
 * the others keep its default.
 */
private val listOfInfoCardLong = listOf(
    ELKData.InfoCardLong(
        title = "СбррПрайм+",
        imageUrl = "https://vk.com/sticker/1-6157-512",
        hint = "Активна",
        showArrow = false,
        click = null
    ),
    ELKData.InfoCardLong(
        title = "СбррСпасибо",
        imageUrl = "https://vk.com/sticker/1-6157-512",
        hint = "Очень длинное описание",
        click = Click()
    ),
    ELKData.InfoCardLong(
        title = "СбррСпасибо",
        imageUrl = "https://vk.com/sticker/1-6157-512",
        hint = "12345",
        click = Click(),
    )
)

/**
 * Sample button-block items for the preview's second ListSection, mixing null and non-null onClick
 * values.
 */
private val listOfItemsDataButtonBlock = listOf(
    ELKData.ItemDataButtonBlock(
        text = "+7 (999) 999-99-99",
        imageUrl = "https://vk.com/sticker/1-6157-512",
        onClick = null
    ),
    ELKData.ItemDataButtonBlock(
        text = "+7 (999) 999-999-99-99",
        imageUrl = "https://vk.com/sticker/1-6157-512",
        onClick = null
    ),
    ELKData.ItemDataButtonBlock(
        text = "+7 (999) 999-999-99-99",
        imageUrl = "https://vk.com/sticker/1-6157-512",
        onClick = Click()
    ),
    ELKData.ItemDataButtonBlock(
        text = "some@email.net",
        imageUrl = "https://vk.com/sticker/1-6157-512",
        onClick = Click()
    )
)

/**
 * Delay in milliseconds shared by both effects in ELKScreen before they dispatch.
 */
private const val MIN_DELAY = 300L
