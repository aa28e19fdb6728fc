/*
 * Turns debug-screen data into UI models: the main settings list, a domain chooser dialog, a
 * certificate chooser dialog, an error text and an information toast. All text comes from the
 * injected ResourceManager, the class keeps no other state, and each call builds a fresh list. Row
 * ids from the companion object are reused as click ids, so a click handler can tell rows apart.
 * The domain dialog always puts an editable custom entry first. Its radio buttons are checked by
 * comparing names and URLs against the chosen domain and the current URL.
 */
package ru.belnolor.debug.presentation.mapper

import android.content.res.ColorStateList
import java.net.URI
import ru.belnolor.components.data.TextStyle
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.components.data.ui.ThinDividerUiData
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.data.ui.list_item.BaseListItemUiData
import ru.belnolor.components.data.ui.list_item.ListIcon
import ru.belnolor.components.data.ui.list_item.ListText
import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.debug.R
import ru.belnolor.debug.data.entity.AdditionalDomain
import ru.belnolor.debug.data.entity.AdditionalDomainGroup
import ru.belnolor.debug.domain.entity.DebugState
import ru.belnolor.debug.presentation.data.DomainNameType
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.compose.toggle.ToggleControlData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.ssl.domain.entity.SslCertificateSource
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class DebugUiDataMapper(private val resourceManager: ResourceManager) {

    // Only error states carry a message; a blank one falls back to the generic error text
    fun getErrorMessage(state: DebugState): String {
        // Non-error states give an empty string rather than null, so callers can bind the result
        // directly.
        if (state !is DebugState.Error) return ""
        // orEmpty turns a null message into an empty one, which also counts as blank, so a null
        // message and a whitespace-only message both end up as the unknown_error string.
        return state.error.message
            .orEmpty()
            .takeUnless { it.isBlank() }
            ?: resourceManager.getString(R.string.unknown_error)
    }

    /**
     * Builds the main debug list in a fixed order: base URL, chat URL and SSL rows, then feature
     * toggles, pushes, UUID, demo modules and the menu hint row.
     */
    fun createDebugItems(
        baseApiEndpoint: String,
        chatApiEndpoint: String,
        sslCertName: String?,
        galvenorUUID: String
    ): List<UiData> = buildList {
        // Each of these three helpers appends its own trailing divider, so no divider is added
        // between them here.
        addBaseUrlItem(baseApiEndpoint)
        addChatUrlItem(chatApiEndpoint)
        addSslItem(sslCertName)
        // The row id and the click id share one constant, so a tap reports FEATURE_TOGGLE.
        addItem {
            OldListItemUiData(
                id = FEATURE_TOGGLE,
                baseData = BaseListItemUiData(
                    title = ListText(resourceManager.getString(R.string.feature_toggles).toCharSequenceString()),
                    paddingStart = Spaces.space16,
                    paddingEnd = Spaces.space16
                ),
                param = OldListItemUiData.ListParam(
                    icon = ListIcon(
                        icon = Icon.Drawable(
                            R.drawable.ic_chevron,
                            width = Sizes.size16,
                            height = Sizes.size16
                        )
                    )
                ),
                clickData = ClickData(id = FEATURE_TOGGLE)
            )
        }
        addItem { ThinDividerUiData(sidePadding = Spaces.space16) }
        addItem {
            OldListItemUiData(
                id = PUSHES,
                baseData = BaseListItemUiData(
                    title = ListText(CharSequenceString(resourceManager.getString(R.string.pushes))),
                    paddingStart = Spaces.space16,
                    paddingEnd = Spaces.space16
                ),
                clickData = ClickData(id = PUSHES)
            )
        }
        addItem { ThinDividerUiData(sidePadding = Spaces.space16) }
        // The raw UUID appears as the subtitle under a fixed title, and a tap reports
        // GALVENOR_UUID.
        addItem {
            OldListItemUiData(
                id = GALVENOR_UUID,
                baseData = BaseListItemUiData(
                    title = ListText(CharSequenceString(resourceManager.getString(R.string.galvenor_uuid))),
                    subTitle = ListText(galvenorUUID.toCharSequenceString()),
                    paddingStart = Spaces.space16,
                    paddingEnd = Spaces.space16
                ),
                clickData = ClickData(id = GALVENOR_UUID)
            )
        }
        addItem { ThinDividerUiData(sidePadding = Spaces.space16) }
        // No divider is added between the demo modules row and the menu hint row; the divider
        // after the hint row closes the list.
        addItem {
            OldListItemUiData(
                id = DEMO_MODULES,
                baseData = BaseListItemUiData(
                    title = ListText(CharSequenceString(resourceManager.getString(R.string.demo_modules))),
                    paddingStart = Spaces.space16,
                    paddingEnd = Spaces.space16
                ),
                param = OldListItemUiData.ListParam(
                    icon = ListIcon(
                        icon = Icon.Drawable(
                            R.drawable.ic_chevron,
                            width = Sizes.size16,
                            height = Sizes.size16
                        )
                    )
                ),
                clickData = ClickData(id = DEMO_MODULES)
            )
        }
        // Unlike every other row in this list, this one has no ClickData, and it shows a size-24
        // hint icon instead of the size-16 chevron.
        addItem {
            OldListItemUiData(
                id = SHOW_MENU,
                baseData = BaseListItemUiData(
                    title = ListText(CharSequenceString(resourceManager.getString(R.string.how_show_menu))),
                    paddingStart = Spaces.space16,
                    paddingEnd = Spaces.space16
                ),
                param = OldListItemUiData.ListParam(
                    icon = ListIcon(
                        icon = Icon.Drawable(
                            R.drawable.ic_menu_hint,
                            width = Sizes.size24,
                            height = Sizes.size24
                        )
                    )
                )
            )
        }
        addItem { ThinDividerUiData(sidePadding = Spaces.space16) }
    }

    /**
     * Only the title of the information toast is set.
     */
    fun createInformationToast(text: String): ToastUiData = ToastUiData.Information(title = text)

    /**
     * Builds the radio-button dialog for picking the base or chat API domain; chosenDomain is
     * matched against AdditionalDomain.name and currentApiUrl against AdditionalDomain.value.
     */
    fun createDomainDialog(
        domainNameType: DomainNameType,
        additionalDomainGroups: List<AdditionalDomainGroup>,
        chosenDomain: String,
        currentApiUrl: String
    ): TitledDialogUiData {
        // This when is used as an expression over the enum, so a new DomainNameType must get its
        // own title branch here or the code will not compile.
        val title = when (domainNameType) {
            DomainNameType.BASE_API_URL -> resourceManager.getString(R.string.base_api_url)
            DomainNameType.CHAT_API_URL -> resourceManager.getString(R.string.chat_api_url)
        }
        return TitledDialogUiData(
            toolbar = ToolbarUiData(title.toCharSequenceString()),
            divider = false,
            items = buildList {
                // Layout is a top space, then the custom entry, then a space, a title and a radio
                // list for each group; with no groups the dialog holds only the first two items.
                addItem { createLeadingSpace() }
                addItem {
                    // The custom entry carries the current URL as its value and is checked only
                    // when chosenDomain equals the custom name, never by a URL match.
                    createDomainItem(createCustomDomain(currentApiUrl), CUSTOM_API_URL_NAME == chosenDomain)
                }
                for (group in additionalDomainGroups) {
                    addItem { createTrailingSpace() }
                    addItem { createGroupTitle(group) }
                    // Routed through createDomainGroup, which calls createDomainGroupList on the
                    // mapper passed in; in this class that mapper is always this same instance.
                    addItem { createDomainGroup(this@DebugUiDataMapper, group, chosenDomain, currentApiUrl) }
                }
            }
        )
    }

    /**
     * Builds the certificate chooser: a choose-file row, a divider, then one row per certificate.
     */
    fun createCertificateDialog(
        certificates: List<SslCertificateSource>,
        activeSource: SslCertificateSource?
    ): TitledDialogUiData = TitledDialogUiData(
        toolbar = ToolbarUiData(resourceManager.getString(R.string.ssl_certificate).toCharSequenceString()),
        divider = false,
        items = buildList {
            addItem { createChooseFileItem(this@DebugUiDataMapper) }
            addItem { createTopDivider() }
            // Dividers go only between certificate rows: three certificates give cert, divider,
            // cert, divider, cert, and an empty list leaves just the choose-file row and the top
            // divider.
            certificates.forEachIndexed { index, certificate ->
                addItem { createCertificateItem(certificate, this@DebugUiDataMapper, activeSource) }
                if (index != certificates.lastIndex) {
                    addItem { createCertificateDivider() }
                }
            }
        }
    )

    private fun MutableList<UiData>.addBaseUrlItem(baseApiEndpoint: String) {
        addItem {
            // URI.create throws IllegalArgumentException for a string that is not a valid URI, so
            // a malformed endpoint stops the whole list build.
            OldListItemUiData(
                id = BASE_API_URL,
                baseData = BaseListItemUiData(
                    title = ListText(resourceManager.getString(R.string.base_api_url).toCharSequenceString()),
                    paddingStart = Spaces.space16,
                    paddingEnd = Spaces.space16
                ),
                param = OldListItemUiData.ListParam(
                    title = ListText(URI.create(baseApiEndpoint).host.toCharSequenceString()),
                    icon = ListIcon(
                        icon = Icon.Drawable(
                            R.drawable.ic_chevron,
                            width = Sizes.size16,
                            height = Sizes.size16
                        )
                    )
                ),
                clickData = ClickData(id = BASE_API_URL)
            )
        }
        addItem { ThinDividerUiData(sidePadding = Spaces.space16) }
    }

    /**
     * Has the same shape as the base URL row, but reads the chat endpoint and uses CHAT_API_URL as
     * both row id and click id.
     */
    private fun MutableList<UiData>.addChatUrlItem(chatApiEndpoint: String) {
        addItem {
            OldListItemUiData(
                id = CHAT_API_URL,
                baseData = BaseListItemUiData(
                    title = ListText(resourceManager.getString(R.string.chat_api_url).toCharSequenceString()),
                    paddingStart = Spaces.space16,
                    paddingEnd = Spaces.space16
                ),
                param = OldListItemUiData.ListParam(
                    title = ListText(URI.create(chatApiEndpoint).host.toCharSequenceString()),
                    icon = ListIcon(
                        icon = Icon.Drawable(
                            R.drawable.ic_chevron,
                            width = Sizes.size16,
                            height = Sizes.size16
                        )
                    )
                ),
                clickData = ClickData(id = CHAT_API_URL)
            )
        }
        addItem { ThinDividerUiData(sidePadding = Spaces.space16) }
    }

    /**
     * A null certificate name shows the ssl_certificate_default string instead, so this row always
     * has right-side text.
     */
    private fun MutableList<UiData>.addSslItem(sslCertName: String?) {
        addItem {
            OldListItemUiData(
                id = SSL,
                baseData = BaseListItemUiData(
                    title = ListText(resourceManager.getString(R.string.ssl_certificate).toCharSequenceString()),
                    paddingStart = Spaces.space16,
                    paddingEnd = Spaces.space16
                ),
                param = OldListItemUiData.ListParam(
                    title = ListText(
                        sslCertName?.toCharSequenceString()
                            ?: resourceManager.getString(R.string.ssl_certificate_default).toCharSequenceString()
                    ),
                    icon = ListIcon(
                        icon = Icon.Drawable(
                            R.drawable.ic_chevron,
                            width = Sizes.size16,
                            height = Sizes.size16
                        )
                    )
                ),
                clickData = ClickData(id = SSL)
            )
        }
        addItem { ThinDividerUiData(sidePadding = Spaces.space16) }
    }

    /**
     * Delegates to createDomainGroupList on the given mapper; the result is one grouped radio list
     * keyed by the group name.
     */
    private fun createDomainGroup(
        mapper: DebugUiDataMapper,
        group: AdditionalDomainGroup,
        chosenDomain: String,
        currentApiUrl: String
    ) = mapper.createDomainGroupList(group, chosenDomain, currentApiUrl)

    /**
     * Each group name appears as start-aligned text padded 16 horizontally and 8 vertically above
     * its radio list.
     */
    private fun createGroupTitle(group: AdditionalDomainGroup): TextUiData = TextUiData(
        text = group.name.toCharSequenceString(),
        style = TextStyle.startAligned(),
        paddingHorizontal = Spaces.space16,
        paddingVertical = Spaces.space8
    )

    /**
     * The row id is the domain name and the click payload is the whole AdditionalDomain, so the
     * handler receives name, value and isEditable together; the subtitle shows the URL value.
     */
    private fun createDomainItem(
        domain: AdditionalDomain,
        isChecked: Boolean
    ): ListItemUiData = ListItemUiData(
        id = domain.name,
        iconStart = ComponentIcon.Image.Drawable(R.drawable.ic_domain),
        leftConfiguration = ListItemUiData.LeftConfiguration(
            title = domain.name,
            subtitle = ListItemUiData.LeftConfiguration.Subtitle(domain.value)
        ),
        rightConfiguration = ListItemUiData.RightConfiguration.RadioButton(
            data = ToggleControlData(isChecked = isChecked)
        ),
        uiAction = CommonUiActions.Click(
            ClickData(payload = domain)
        )
    )

    /**
     * Creates the entry for a hand-entered URL: it uses the custom name constant, holds the
     * current URL and is flagged editable.
     */
    private fun createCustomDomain(currentApiUrl: String) = AdditionalDomain(
        name = CUSTOM_API_URL_NAME,
        value = currentApiUrl,
        isEditable = true
    )

    /**
     * A row is checked if its name equals chosenDomain, or if the custom entry is not chosen and
     * its URL equals the current one; with chosen "prod" and current URL X, a "stage" row whose
     * value is X is checked as well as "prod".
     */
    private fun createDomainGroupList(
        group: AdditionalDomainGroup,
        chosenDomain: String,
        currentApiUrl: String
    ) = ListItemGroupUiData(
        items = group.domains.map { domain ->
            createDomainItem(
                domain,
                domain.name == chosenDomain ||
                    (chosenDomain != CUSTOM_API_URL_NAME && domain.value == currentApiUrl)
            )
        },
        id = group.name
    )

    /**
     * Both spacers use the same 16 dimension: the leading one goes before the custom entry and the
     * trailing one before each group.
     */
    private fun createLeadingSpace(): SpaceUiData = SpaceUiData(size = Dimens.dimen16)

    private fun createTrailingSpace(): SpaceUiData = SpaceUiData(size = Dimens.dimen16)

    /**
     * A tap dismisses the dialog; the payload is a nested ClickData that carries the CHOOSE_FILE
     * id, not the bare id.
     */
    private fun createChooseFileItem(mapper: DebugUiDataMapper) = OldListItemUiData(
        id = CHOOSE_FILE,
        baseData = BaseListItemUiData(
            title = ListText(
                mapper.resourceManager.getString(R.string.choose_ssl_file)
                    .toCharSequenceString()
            ),
            paddingStart = Spaces.space16,
            paddingEnd = Spaces.space16
        ),
        clickData = ClickData(
            payload = ClickData(id = CHOOSE_FILE),
            shouldDismiss = true
        )
    )

    /**
     * File sources get a fixed title with their file name as the subtitle; any other source shows
     * its own name, or the default-certificate string when that name is null, with an empty
     * subtitle.
     */
    private fun createCertificateItem(
        source: SslCertificateSource,
        mapper: DebugUiDataMapper,
        activeSource: SslCertificateSource?,
    ) = OldListItemUiData(
        id = source.id,
        baseData = BaseListItemUiData(
            title = ListText(
                when (source) {
                    is SslCertificateSource.File -> mapper.resourceManager.getString(R.string.ssl_certificate_from_file)
                    else -> source.name ?: mapper.resourceManager.getString(R.string.ssl_certificate_default)
                }.toCharSequenceString()
            ),
            subTitle = ListText(
                (source as? SslCertificateSource.File)?.name?.toCharSequenceString() ?: CharSequenceString()
            ),
            paddingStart = Spaces.space16,
            paddingEnd = Spaces.space16
        ),
        param = OldListItemUiData.ListParam(
            icon = ListIcon(
                icon = if (activeSource?.id == source.id) {
                    // Only the row whose id equals the active source's id gets the check icon;
                    // tapping any row dismisses the dialog with the source as payload.
                    Icon.Drawable(R.drawable.ic_check, width = Sizes.size24, height = Sizes.size24)
                } else {
                    // Unchecked rows have a null icon but still set the tint color from resources.
                    null
                },
                color = ColorStateList.valueOf(mapper.resourceManager.getInt(R.color.icon_tint))
            )
        ),
        clickData = ClickData(
            payload = source,
            shouldDismiss = true
        )
    )

    /**
     * Separates the choose-file row from the certificate rows.
     */
    private fun createTopDivider(): ThinDividerUiData = ThinDividerUiData()

    /**
     * Used only between certificate rows, never after the last one.
     */
    private fun createCertificateDivider(): ThinDividerUiData = ThinDividerUiData()

    /**
     * In the main list these ids serve as both row id and click id; CHOOSE_FILE is the row id of
     * the certificate dialog's choose-file row and also rides inside its nested click payload.
     */
    companion object {
        private const val FEATURE_TOGGLE = "id_feature_toggle"
        private const val PUSHES = "id_pushes"
        private const val GALVENOR_UUID = "id_galvenor_uuid"
        private const val DEMO_MODULES = "id_demo_modules"
        private const val SHOW_MENU = "id_how_show_menu"
        private const val SSL = "id_ssl"
        private const val CHAT_API_URL = "id_endpoint_chat_api_url"
        private const val BASE_API_URL = "id_endpoint_base_api_url"
        private const val CHOOSE_FILE = "id_choose_ssl_file"
        // Serves both as the custom entry's display name and as the chosenDomain value that
        // selects it.
        private const val CUSTOM_API_URL_NAME = "Custom API URL"
    }
}
