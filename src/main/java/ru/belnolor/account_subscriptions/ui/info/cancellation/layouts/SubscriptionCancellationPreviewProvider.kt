/*
 * Supplies Compose previews with sample cancellation-screen states: one info page, then three
 * feedback pages, then a loading state and an error state, in that order. A preview function that
 * takes this provider as its parameter source gets one rendering per element. That way every
 * branch of the screen layout (content, error, loading) and each button variant can be viewed
 * without a running presenter. All values are built inline from fixed strings and local drawables,
 * and no two entries share an object.
 */
package ru.belnolor.account_subscriptions.ui.info.cancellation.layouts

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import androidx.compose.ui.unit.dp

import ru.belnolor.account_subscriptions.R
import ru.belnolor.account_subscriptions.presentation.info.cancellation.data.ExpandedHeaderUiData
import ru.belnolor.account_subscriptions.presentation.info.cancellation.data.SubscriptionCancellationUiData
import ru.belnolor.deli_compose.ui.collapsing_layout.CollapsingToolbarLayoutUiData
import ru.belnolor.deli_compose.ui.error.ErrorScreenStateUiData
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.primary.PrimaryButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.compose.space.SpaceUiData
import ru.belnolor.design_system.compose.text_input.InputFieldState
import ru.belnolor.design_system.compose.text_input.multiline.MultilineInputFieldUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentSize

/**
 * The class holds no fields, and its only member is the values sequence, so adding a preview case
 * means appending another element there. The three feedback entries walk through input states: an
 * empty field with no buttons, then the field holding text with a titled send button, then the
 * same text with a button that has only a loader configuration and no title, plus the toolbar's
 * RootLayout set to true. The info entry's two benefit items cover both a null and a non-null
 * icon.
 */
class SubscriptionCancellationPreviewProvider :
    PreviewParameterProvider<SubscriptionCancellationUiData> {

    override val values: Sequence<SubscriptionCancellationUiData>
        get() = sequenceOf(
            SubscriptionCancellationUiData.Content.Info(
                pageToolbarLayoutUiData = CollapsingToolbarLayoutUiData(
                    toolbar = CollapsingToolbarLayoutUiData.Toolbar(
                        title = "Без подписки поездки станут дороже"
                    )
                ),
                expandedHeaderUiData = ExpandedHeaderUiData(
                    title = "Без подписки поездки станут дороже"
                ),
                buttonUiData = listOf(
                    PrimaryButtonUiData.Big(
                        textConfiguration = ButtonUiData.TextConfiguration(
                            title = "Хочу ездить выгодно"
                        )
                    ),
                    SecondaryButtonUiData.Big(
                        textConfiguration = ButtonUiData.TextConfiguration(
                            title = "Отказаться от выгоды"
                        )
                    )
                ),
                content = listOf(
                    ListItemGroupUiData(
                        items = listOf(
                            ListItemUiData(
                                iconStart = ComponentIcon.Image.Drawable(R.drawable.g),
                                leftConfiguration = ListItemUiData.LeftConfiguration(
                                    title = "Кешбэк исчезнет",
                                    subtitle = ListItemUiData.LeftConfiguration.Subtitle(
                                        text = "Сейчас возвращается 20% с каждой поездки"
                                    )
                                )
                            ),
                            ListItemUiData(
                                iconStart = ComponentIcon.Image.Drawable(R.drawable.g),
                                leftConfiguration = ListItemUiData.LeftConfiguration(
                                    title = "Машина дальше — цена выше",
                                    subtitle = ListItemUiData.LeftConfiguration.Subtitle(
                                        text = "Бесплатная бронь станет 5 минут вместо 20"
                                    )
                                )
                            ),
                            ListItemUiData(
                                iconStart = ComponentIcon.Image.Drawable(R.drawable.g),
                                leftConfiguration = ListItemUiData.LeftConfiguration(
                                    title = "Платные чёрные зоны",
                                    subtitle = ListItemUiData.LeftConfiguration.Subtitle(
                                        text = "От 150 ₽ до 600 ₽ нужно будет доплатить, \u2028чтобы завершить аренду"
                                    )
                                )
                            )
                        ),
                        id = "id",
                        contentPadding = 20.dp
                    ),
                    SpaceUiData(heightDp = 20.dp),
                    SubscriptionCancellationUiData.Content.Info.Benefits(
                        items = listOf(
                            SubscriptionCancellationUiData.Content.Info.Benefits.Item(
                                title = "Экономия из-за подписки",
                                value = "1 127\u00a0₽",
                                icon = null
                            ),
                            SubscriptionCancellationUiData.Content.Info.Benefits.Item(
                                title = "Цена самой подписки",
                                value = "390\u00a0₽",
                                icon = ComponentIcon.Image.Drawable(R.drawable.a)
                            )
                        )
                    ),
                    SpaceUiData(heightDp = 120.dp),
                    SubscriptionCancellationUiData.Content.Info.Illustration(
                        icon = ComponentIcon.Image.Drawable(R.drawable.f),
                        size = ComponentSize(width = 282, height = 252)
                    )
                )
            ),
            SubscriptionCancellationUiData.Content.Feedback(
                pageToolbarLayoutUiData = CollapsingToolbarLayoutUiData(
                    toolbar = CollapsingToolbarLayoutUiData.Toolbar(
                        title = "Расскажи, почему хочешь отменить подписку"
                    )
                ),
                expandedHeaderUiData = ExpandedHeaderUiData(
                    title = "Расскажи, почему хочешь отменить подписку"
                ),
                feedbackInput = MultilineInputFieldUiData(
                    fieldId = "test_input",
                    value = "",
                    placeholder = "Что не понравилось?",
                    state = InputFieldState.Focused
                ),
                buttonUiData = emptyList()

            ),
            SubscriptionCancellationUiData.Content.Feedback(
                pageToolbarLayoutUiData = CollapsingToolbarLayoutUiData(
                    toolbar = CollapsingToolbarLayoutUiData.Toolbar(
                        title = "Расскажи, почему хочешь отменить подписку"
                    )
                ),
                expandedHeaderUiData = ExpandedHeaderUiData(
                    title = "Расскажи, почему хочешь отменить подписку"
                ),
                feedbackInput = MultilineInputFieldUiData(
                    fieldId = "test_input",
                    value = "Дорого",
                    placeholder = "Что не понравилось?",
                    state = InputFieldState.Focused
                ),
                buttonUiData = listOf(
                    PrimaryButtonUiData.Big(
                        textConfiguration = ButtonUiData.TextConfiguration(
                            title = "Отправить отзыв и продолжить",
                        )
                    )
                )
            ),
            SubscriptionCancellationUiData.Content.Feedback(
                pageToolbarLayoutUiData = CollapsingToolbarLayoutUiData(
                    toolbar = CollapsingToolbarLayoutUiData.Toolbar(
                        title = "Расскажи, почему хочешь отменить подписку"
                    ),
                    rootLayout = CollapsingToolbarLayoutUiData.RootLayout(true)
                ),
                expandedHeaderUiData = ExpandedHeaderUiData(
                    title = "Расскажи, почему хочешь отменить подписку"
                ),
                feedbackInput = MultilineInputFieldUiData(
                    fieldId = "test_input",
                    value = "Дорого",
                    placeholder = "Что не понравилось?",
                    state = InputFieldState.Focused
                ),
                buttonUiData = listOf(
                    PrimaryButtonUiData.Big(
                        leftConfiguration = ButtonUiData.LeftConfiguration.Loader
                    )
                )

            ),
            SubscriptionCancellationUiData.Loading,
            SubscriptionCancellationUiData.Error(
                data = ErrorScreenStateUiData(
                    title = "Не удалось загрузить",
                    primaryButtonText = "Попробовать снова",
                    isSecondaryButtonVisible = false,
                    isCloseButtonVisible = true
                )
            ),
        )
}
