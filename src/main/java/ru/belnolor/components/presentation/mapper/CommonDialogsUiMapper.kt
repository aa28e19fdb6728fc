/*
 * Builds ready-to-render dialog models of two kinds: a titled dialog with a cancel and an accept
 * button, and a notification dialog whose subtitle and single button text depend on whether
 * notifications may be requested. Each public method builds a TitledDialogUiData with a toolbar
 * and the divider turned off. It then passes the list under construction to a companion helper,
 * which appends buttons and spacers in a fixed order. The helpers are extensions on
 * CommonDialogsUiMapper declared inside the class, so they can read its private resourceManager,
 * actionButtonStyleProvider and spannableBuilder. All texts come from string resources that are
 * resolved through resourceManager each time a method is called.
 */
package ru.belnolor.components.presentation.mapper

import ru.belnolor.components.R
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.data.ui.action_button.ActionButtonUiData
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

/**
 * Маппер UI-диалогов
 */
class CommonDialogsUiMapper(
    private val resourceManager: ResourceManager,
    private val actionButtonStyleProvider: ActionButtonStyleProvider,
    private val spannableBuilder: SpannableBuilder,
) {

    /**
     * Создает заголовок, в качестве кнопок действий устанавливает кнопки "Отмена" и "Принять"
     *
     * @param titleResId Ид ресурса заголовка
     * @param acceptButtonTextResId Ид ресурса текста для кнопки"Принять"
     * @param cancelButtonTextResId Ид ресурса текста для кнопки"Отмена"
     */
    fun createTitledDialog(
        titleResId: Int,
        acceptButtonTextResId: Int,
        cancelButtonTextResId: Int,
    ): TitledDialogUiData {
        // The toolbar shows only the title here, with no subtitle or icon. The button area is
        // built by fillButtons below, whose item order does not depend on the order of the two
        // text ids.
        return TitledDialogUiData(
            toolbar = ToolbarUiData(
                title = resourceManager.getString(titleResId).toCharSequenceString()
            ),
            divider = false,
            items = buildList {
                // The mapper is passed explicitly so that the companion helpers can reach this
                // instance's resource manager, style provider and spannable builder.
                fillButtons(
                    mapper = this@CommonDialogsUiMapper,
                    cancelButtonTextResId = cancelButtonTextResId,
                    acceptButtonTextResId = acceptButtonTextResId,
                    list = this,
                )
            }
        )
    }

    /**
     * Создает диалог уведомлений
     *
     * @param isAllowedForRequestNotifications разрешен ли запрос уведомлений
     */
    fun createNotificationsDialog(
        isAllowedForRequestNotifications: Boolean
    ): TitledDialogUiData {
        // One size value is used for both width and height, so the icon is square. The 68 dp value
        // is converted to pixels once, before the toolbar is built.
        val iconSize = 68.dpToPx()
        return TitledDialogUiData(
            toolbar = ToolbarUiData(
                title = resourceManager.getString(R.string.A).toCharSequenceString(),
                subTitle = buildString {
                    append(resourceManager.getString(R.string.x))
                    append("\n\n")
                    append(
                        resourceManager.getString(
                            if (isAllowedForRequestNotifications) {
                                R.string.z
                            } else {
                                R.string.y
                            }
                        )
                    )
                }.toCharSequenceString(),
                icon = Icon.Drawable(
                    resId = R.drawable.C,
                    width = iconSize,
                    height = iconSize
                )
            ),
            divider = false,
            items = buildList {
                // The list gets a Spaces.space10 gap, then one button whose text follows the same
                // flag as the subtitle, then a Spaces.space20 gap.
                fillNotificationButtons(
                    mapper = this@CommonDialogsUiMapper,
                    isAllowed = isAllowedForRequestNotifications,
                    list = this,
                )
            }
        )
    }

    companion object {

        /**
         * Appends exactly four items in this order: cancel button, Spaces.space8 gap, accept
         * button, Spaces.space20 gap. Cancel therefore always comes before accept.
         */
        private fun MutableList<UiData>.fillButtons(
            mapper: CommonDialogsUiMapper,
            cancelButtonTextResId: Int,
            acceptButtonTextResId: Int,
            list: MutableList<UiData>,
        ) {
            // The cancel button uses the secondary style, the click id "cancel" and shouldDismiss
            // = true.
            list.addItem { mapper.createCancelButton(cancelButtonTextResId) }
            list.addItem { createSpaceBetweenButtons() }
            list.addItem { mapper.createAcceptButton(acceptButtonTextResId) }
            list.addItem { createSpaceAfterButtons() }
        }

        // Отмена
        private fun CommonDialogsUiMapper.createCancelButton(textResId: Int): UiData =
            ActionButtonUiData(
                id = "cancel",
                style = actionButtonStyleProvider.getSecondaryStyle(),
                title = resourceManager.getString(textResId).toCharSequenceString(),
                clickData = ClickData(
                    id = "cancel",
                    shouldDismiss = true,
                )
            )

        private fun createSpaceBetweenButtons(): UiData =
            SpaceUiData(size = Spaces.space8)

        /**
         * The accept button uses the danger style. Its title goes through spannableBuilder with a
         * colour read as an integer from a colour resource, so it carries that styling and is not
         * plain resource text. Like cancel, it sets shouldDismiss = true, with the click id
         * "accept".
         */
        private fun CommonDialogsUiMapper.createAcceptButton(textResId: Int): UiData =
            ActionButtonUiData(
                id = "accept",
                style = actionButtonStyleProvider.getDangerStyle(),
                title = spannableBuilder.applyStyles(
                    text = resourceManager.getString(textResId),
                    color = resourceManager.getInt(R.color.t)
                ).toCharSequenceString(),
                clickData = ClickData(
                    id = "accept",
                    shouldDismiss = true,
                )
            )

        private fun createSpaceAfterButtons(): UiData =
            SpaceUiData(size = Spaces.space20)

        private fun MutableList<UiData>.fillNotificationButtons(
            mapper: CommonDialogsUiMapper,
            isAllowed: Boolean,
            list: MutableList<UiData>,
        ) {
            list.addItem { createSpaceBeforeNotificationButton() }
            list.addItem { mapper.createNotificationButton(isAllowed) }
            list.addItem { createSpaceAfterNotificationButton() }
        }

        private fun createSpaceBeforeNotificationButton(): UiData =
            SpaceUiData(size = Spaces.space10)

        /**
         * Only the text resource depends on isAllowed. The button has the secondary style and the
         * click id "accept" in both cases, so a click handler receives the same id whichever text
         * is shown.
         */
        private fun CommonDialogsUiMapper.createNotificationButton(isAllowed: Boolean): UiData {
            val resId = if (isAllowed) {
                R.string.w
            } else {
                R.string.v
            }
            return ActionButtonUiData(
                id = "accept",
                style = actionButtonStyleProvider.getSecondaryStyle(),
                title = resourceManager.getString(resId).toCharSequenceString(),
                clickData = ClickData(
                    id = "accept",
                    shouldDismiss = true,
                )
            )
        }

        private fun createSpaceAfterNotificationButton(): UiData =
            SpaceUiData(size = Spaces.space20)
    }
}
