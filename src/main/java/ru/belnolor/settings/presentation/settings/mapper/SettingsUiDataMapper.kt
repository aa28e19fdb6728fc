/*
 * Turns profile, bank card, email and photo-setting data into the settings screen's list of
 * sections, and builds the texts for its confirmation dialogs. createUiData is the entry point. It
 * calls one private factory per row, and listOfNotNull drops any row whose factory returned null.
 * A factory returns null for B2B profiles, missing insurances or a disabled documents feature.
 * Every text comes from ResourceManager, and most titles get their first letter upper-cased. Each
 * clickable row carries a SettingsScreenAction that identifies it. Row colors come from lambdas
 * that call the private ColorParams helpers at the end of the class.
 */
package ru.belnolor.settings.presentation.settings.mapper

import ru.belnolor.bank_cards.domain.entity.BankCard
import ru.belnolor.components.view.base.DialogData
import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.compose.list_item.ListItemStyle
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.compose.toggle.ToggleControlData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.language.domain.presentation.LanguageUiMapper
import ru.belnolor.settings.R
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.ui.settings.SettingsScreenAction
import ru.belnolor.util.android.extensions.formatPhoneNumber
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.replaceIgnoreCase

/**
 * The only state is the three injected dependencies, so every createUiData call rebuilds the rows
 * from its arguments and reads the current language again.
 */
class SettingsUiDataMapper(
    private val resourceManager: ResourceManager,
    private val languageProvider: LanguageProvider,
    private val languageUiMapper: LanguageUiMapper,
) {
    /**
     * Profile row, always present. Its title comes from the shared resources module instead of
     * this module's R, and its subtitle is the profile username passed through formatPhoneNumber.
     */
    private fun createProfileItem(profile: Profile): ListItemUiData {
        // The style is built inside with(ListItemStyle), so withLegacyColorParams resolves in that
        // scope. The color lambda calls this mapper's own helper, so a new ColorParams is built
        // each time the lambda runs.
        return ListItemUiData(
            style = with(ListItemStyle) { ListItemStyle.Main.withLegacyColorParams(startIconColor = { profileColorParams() }) },
            iconStart = ComponentIcon.Image.Drawable(
                resId = ru.belnolor.resources.R.drawable.user
            ),
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = resourceManager.getString(ru.belnolor.resources.R.string.profile)
                    .replaceFirstChar { it.uppercaseChar() },
                subtitle = ListItemUiData.LeftConfiguration.Subtitle(
                    text = profile.profileData.username.formatPhoneNumber()
                )
            )
        )
    }

    /**
     * Email row. Both branches keep the mail icon and EmailAction, so the row stays tappable
     * whether or not the address is confirmed.
     */
    private fun createEmailItem(email: UserData.Email): ListItemUiData {
        // A confirmed address shows the address itself as subtitle. Otherwise the subtitle is the
        // confirmation-sent message.
        return if (email.isConfirmed) {
            ListItemUiData(
                style = with(ListItemStyle) { ListItemStyle.Main.withLegacyColorParams(startIconColor = { emailColorParams() }) },
                iconStart = ComponentIcon.Image.Drawable(
                    resId = ru.belnolor.resources.R.drawable.mail
                ),
                leftConfiguration = ListItemUiData.LeftConfiguration(
                    title = resourceManager.getString(R.string.mail)
                        .replaceFirstChar { it.uppercaseChar() },
                    subtitle = ListItemUiData.LeftConfiguration.Subtitle(
                        text = email.value
                    )
                ),
                showEndIconIfClickable = true,
                uiAction = SettingsScreenAction.EmailAction
            )
        } else {
            // Unconfirmed case: the subtitle lambda gives text_negative, while the icon lambda
            // still gives icon_primary.
            ListItemUiData(
                style = with(ListItemStyle) { ListItemStyle.Main.withLegacyColorParams(
                    leftSubtitleColor = { emailDisabledColorParams() },
                    startIconColor = { emailSubtitleColorParams() }
                ) },
                iconStart = ComponentIcon.Image.Drawable(
                    resId = ru.belnolor.resources.R.drawable.mail
                ),
                leftConfiguration = ListItemUiData.LeftConfiguration(
                    title = resourceManager.getString(R.string.mail),
                    subtitle = ListItemUiData.LeftConfiguration.Subtitle(
                        text = resourceManager.getString(R.string.mail_confirmation_email_sent)
                    )
                ),
                showEndIconIfClickable = true,
                uiAction = SettingsScreenAction.EmailAction
            )
        }
    }

    /**
     * Payment row, built only for non-B2B profiles. Returning null removes it from the first
     * section.
     */
    private fun createPaymentItem(profile: Profile, bankCard: BankCard?): ListItemUiData? {
        return if (!profile.profileData.isB2b) {
            // The subtitle is the last eight characters of the card PAN, passed through
            // replaceIgnoreCase; for example, 1234567890123456 first becomes 90123456. With no
            // card or no PAN it falls back to the card_belaydance string, and the icon URL falls
            // back to an empty string.
            ListItemUiData(
                style = with(ListItemStyle) { ListItemStyle.Main.withLegacyColorParams(startIconColor = { paymentColorParams() }) },
                iconStart = ComponentIcon.Image.Drawable(
                    resId = ru.belnolor.resources.R.drawable.credit_card
                ),
                leftConfiguration = ListItemUiData.LeftConfiguration(
                    title = resourceManager.getString(R.string.payment)
                        .replaceFirstChar { it.uppercaseChar() },
                    subtitle = ListItemUiData.LeftConfiguration.Subtitle(
                        text = bankCard?.pan?.takeLast(8)?.replaceIgnoreCase()
                            ?: resourceManager.getString(R.string.card_belaydance),
                        icon = ComponentIcon.Image.Url(
                            url = bankCard?.iconImage.orEmpty()
                        )
                    )
                ),
                showEndIconIfClickable = true,
                uiAction = SettingsScreenAction.PaymentAction
            )
        } else null
    }

    /**
     * Insurance row: null for B2B profiles and also when the profile has no insurances, so it
     * appears only when neither holds.
     */
    private fun createInsuranceItem(profile: Profile): ListItemUiData? {
        val result = if (!profile.profileData.isB2b) {
            // The title is insurances.loadingName() with its first letter upper-cased. No resource
            // string or subtitle is used.
            profile.profileData.insurances?.let { insurances ->
                ListItemUiData(
                    style = with(ListItemStyle) { ListItemStyle.Main.withLegacyColorParams(startIconColor = { insuranceColorParams() }) },
                    iconStart = ComponentIcon.Image.Drawable(
                        resId = ru.belnolor.resources.R.drawable.medical
                    ),
                    leftConfiguration = ListItemUiData.LeftConfiguration(
                        title = insurances
                            .loadingName()
                            .replaceFirstChar { it.uppercaseChar() }
                    ),
                    showEndIconIfClickable = true,
                    uiAction = SettingsScreenAction.InsuranceAction
                )
            }
        } else {
            null
        }
        return result
    }

    /**
     * Documents row, gated by the profile's documents feature flag and not by B2B status.
     */
    private fun createDocumentsItem(profile: Profile): ListItemUiData? {
        return if (profile.features.documents) {
            // This count drives the badge: 0 gives no badge, while any other value, for example 3,
            // gives a Counter badge showing 3.
            val countUncheckedDocuments = profile.profileData.settings.expiringDocumentsCount
            ListItemUiData(
                style = with(ListItemStyle) { ListItemStyle.Main.withLegacyColorParams(startIconColor = { documentsColorParams() }) },
                iconStart = ComponentIcon.Image.Drawable(
                    resId = ru.belnolor.resources.R.drawable.file
                ),
                leftConfiguration = ListItemUiData.LeftConfiguration(
                    title = resourceManager.getString(R.string.documents)
                        .replaceFirstChar { it.uppercaseChar() },
                    badge = countUncheckedDocuments
                        .takeIf { it != 0 }
                        ?.let {
                            BadgeNotificationData.Counter(
                                count = it
                            )
                        }
                ),
                showEndIconIfClickable = true,
                uiAction = SettingsScreenAction.DocumentsAction
            )
        } else null
    }

    /**
     * Switch row for saving inspection photos. It puts a toggle on the right instead of an end
     * icon.
     */
    private fun createSavePhotoItem(saveInspectionPhotos: Boolean): ListItemUiData {
        // The action records the switch state the row was built with, for example true when saving
        // is on. After a toggle the list must be rebuilt for the switch and its action to show the
        // new state.
        return ListItemUiData(
            style = with(ListItemStyle) { ListItemStyle.Main.withLegacyColorParams(startIconColor = { savePhotoColorParams() }) },
            iconStart = ComponentIcon.Image.Drawable(
                resId = ru.belnolor.resources.R.drawable.picture,
                tintColor = ColorParams(defaultColor = ru.belnolor.design_system.R.color.icon_secondary)
            ),
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = resourceManager.getString(R.string.save_all_inspections)
                    .replaceFirstChar { it.uppercaseChar() }
            ),
            rightConfiguration = ListItemUiData.RightConfiguration.Switch(
                data = ToggleControlData(
                    isChecked = saveInspectionPhotos
                )
            ),
            uiAction = SettingsScreenAction.SavePhotoAction(isSwitchEnabled = saveInspectionPhotos)
        )
    }

    /**
     * Notifications row with fixed content and no profile data.
     */
    private fun createNotificationsItem(): ListItemUiData {
        return ListItemUiData(
            style = with(ListItemStyle) { ListItemStyle.Main.withLegacyColorParams(startIconColor = { notificationsColorParams() }) },
            iconStart = ComponentIcon.Image.Drawable(
                resId = ru.belnolor.resources.R.drawable.inbox
            ),
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = resourceManager.getString(R.string.notifications)
                    .replaceFirstChar { it.uppercaseChar() }
            ),
            showEndIconIfClickable = true,
            uiAction = SettingsScreenAction.NotificationsAction
        )
    }

    /**
     * Language row. Its right-hand text is the display name of the language LanguageProvider
     * reports at build time, so a language change shows only after createUiData runs again.
     */
    private fun createLanguageItem(): ListItemUiData {
        return ListItemUiData(
            style = with(ListItemStyle) { ListItemStyle.Main.withLegacyColorParams(startIconColor = { languageColorParams() }) },
            iconStart = ComponentIcon.Image.Drawable(
                resId = ru.belnolor.resources.R.drawable.globe
            ),
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = resourceManager.getString(R.string.language).replaceFirstChar { it.uppercaseChar() },
            ),
            rightConfiguration = ListItemUiData.RightConfiguration.TextIcon(
                subtitle = languageUiMapper.getDisplayName(language = languageProvider.getCurrentLanguage()),
            ),
            showEndIconIfClickable = true,
            uiAction = SettingsScreenAction.LanguageAction
        )
    }

    /**
     * Logout row. It passes no style or start icon, so it uses ListItemUiData's default values for
     * those parameters.
     */
    private fun createLogoutItem(): ListItemUiData {
        return ListItemUiData(
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = resourceManager.getString(R.string.logout)
                    .replaceFirstChar { it.uppercaseChar() }
            ),
            showEndIconIfClickable = true,
            uiAction = SettingsScreenAction.LogoutAction
        )
    }

    /**
     * Delete-account row. It colors its title through leftTitleColor and has no start icon.
     */
    private fun createDeleteAccountItem(): ListItemUiData {
        return ListItemUiData(
            style = with(ListItemStyle) { ListItemStyle.Main.withLegacyColorParams(
                leftTitleColor = { deleteAccountColorParams() }
            ) },
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = resourceManager.getString(R.string.delete_account)
                    .replaceFirstChar { it.uppercaseChar() }
            ),
            showEndIconIfClickable = true,
            uiAction = SettingsScreenAction.DeleteAccountAction
        )
    }

    /**
     * Favorite row, which is left out for B2B profiles in the same way as the payment row.
     */
    private fun createFavoriteItem(profile: Profile): ListItemUiData? {
        return if (!profile.profileData.isB2b) {
            ListItemUiData(
                style = with(ListItemStyle) { ListItemStyle.Main.withLegacyColorParams(startIconColor = { favoriteColorParams() }) },
                iconStart = ComponentIcon.Image.Drawable(
                    resId = ru.belnolor.resources.R.drawable.heart
                ),
                leftConfiguration = ListItemUiData.LeftConfiguration(
                    title = resourceManager.getString(R.string.favorite)
                        .replaceFirstChar { it.uppercaseChar() }
                ),
                showEndIconIfClickable = true,
                uiAction = SettingsScreenAction.FavoriteAction
            )
        } else null
    }

    /**
     * Confirmation texts for logging out. The List<Any?> result has the type of ShowDialog.uiData,
     * and the accept label reuses the logout row's string.
     */
    fun createLogoutDialogs(): List<Any?> {
        return DialogData.titledBlock(
            title = resourceManager.getString(R.string.exit),
            message = resourceManager.getString(R.string.exit_confirm),
            acceptAction = resourceManager.getString(R.string.logout),
        )
    }

    /**
     * The question asked before the storage permission is requested for saving inspection photos.
     */
    fun createSavePhotoPermissionDialogs(): List<Any?> {
        return DialogData.titledBlock(
            title = resourceManager.getString(R.string.save_photos_permission_title),
            message = resourceManager.getString(R.string.save_photos_permission_message),
            acceptAction = resourceManager.getString(R.string.save_photos_permission_allow),
        )
    }

    /**
     * Confirmation texts for deleting the account, with the delete string as the accept label.
     */
    fun createDeleteAccountDialogs(): List<Any?> {
        return DialogData.titledBlock(
            title = resourceManager.getString(R.string.delete_account_confirm),
            message = resourceManager.getString(R.string.delete_account_warning),
            acceptAction = resourceManager.getString(R.string.delete),
        )
    }

    /**
     * Returns three sections in fixed order: account rows, app settings, then logout and delete.
     * For a B2B profile without the documents feature the sections hold 2, 3 and 2 rows; with
     * everything present they hold 4, 5 and 2. No section is ever empty. The email must be
     * non-null here even though the payload's email is nullable.
     */
    fun createUiData(
        profile: Profile,
        bankCard: BankCard?,
        saveInspectionPhotos: Boolean,
        email: UserData.Email
    ): List<List<ListItemUiData>> {
        return listOf(
            listOfNotNull(
                createProfileItem(profile),
                createEmailItem(email),
                createPaymentItem(profile, bankCard),
                createFavoriteItem(profile),
            ),
            listOfNotNull(
                createDocumentsItem(profile),
                createInsuranceItem(profile),
                createNotificationsItem(),
                createSavePhotoItem(saveInspectionPhotos),
                createLanguageItem(),
            ),
            listOfNotNull(
                createLogoutItem(),
                createDeleteAccountItem(),
            )
        )
    }

    /**
     * Color helpers for the style lambdas. All of them return this module's icon_primary except
     * emailDisabledColorParams and deleteAccountColorParams, which return text_negative.
     */
    private fun profileColorParams(): ColorParams {
        return ColorParams(
            defaultColor = R.color.icon_primary
        )
    }

    private fun emailColorParams(): ColorParams {
        return ColorParams(
            defaultColor = R.color.icon_primary
        )
    }

    /**
     * Used for the subtitle of the unconfirmed email row.
     */
    private fun emailDisabledColorParams(): ColorParams {
        return ColorParams(
            defaultColor = R.color.text_negative
        )
    }

    /**
     * Used for the start icon of the unconfirmed email row.
     */
    private fun emailSubtitleColorParams(): ColorParams {
        return ColorParams(
            defaultColor = R.color.icon_primary
        )
    }

    private fun paymentColorParams(): ColorParams {
        return ColorParams(
            defaultColor = R.color.icon_primary
        )
    }

    private fun insuranceColorParams(): ColorParams {
        return ColorParams(
            defaultColor = R.color.icon_primary
        )
    }

    private fun documentsColorParams(): ColorParams {
        return ColorParams(
            defaultColor = R.color.icon_primary
        )
    }

    private fun favoriteColorParams(): ColorParams {
        return ColorParams(
            defaultColor = R.color.icon_primary
        )
    }

    private fun languageColorParams(): ColorParams {
        return ColorParams(
            defaultColor = R.color.icon_primary
        )
    }

    private fun savePhotoColorParams(): ColorParams {
        return ColorParams(
            defaultColor = R.color.icon_primary
        )
    }

    private fun notificationsColorParams(): ColorParams {
        return ColorParams(
            defaultColor = R.color.icon_primary
        )
    }

    /**
     * Used for the delete-account title.
     */
    private fun deleteAccountColorParams(): ColorParams {
        return ColorParams(
            defaultColor = R.color.text_negative
        )
    }

    private companion object
}
