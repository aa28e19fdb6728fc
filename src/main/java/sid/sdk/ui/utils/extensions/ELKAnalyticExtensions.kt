/*
 * Turns interface element data into analytics reports for clicks, error-screen reload clicks,
 * shows, hides and error hides. Each function branches on the ELKData subtype, and for roots on
 * rootType, then calls an ElkTracker method or builds an AnalyticModels event. Those events are
 * sent through abstractLogger and carry the product, partner id, session id and device id. Element
 * kinds with no event are only written to ElkLogger under clickTag or showTag. Any subtype or root
 * type that no branch names is ignored without a log entry.
 */
package sid.sdk.ui.utils.extensions

import org.koin.generated.DefaultKy.ElkLogger
import org.koin.generated.DefaultKy.ElkSessionIdProvider
import org.koin.generated.DefaultKy.ElkTracker
import sid.sdk.global.analytics.models.AnalyticModels
import sid.sdk.ui.models.root.ELKData
import sid.sdk.ui.models.root.ELKRootTypes

/**
 * Prefix for log lines about section clicks; the element's type is appended.
 */
const val clickOnSectionMessage = "Нажато на секцию - "
/**
 * Prefix for log lines about element kinds that get no analytics event; used for both clicks and
 * shows.
 */
const val notKnownMessage = "Не распределено - "

const val clickTag = "parseELKClick"
const val showTag = "parseELKShow"

/**
 * The branches are checked in order and at most one runs. The text argument is used only by info
 * cards and native roots. The state argument is used only by info cards, and it stays null unless
 * the caller passes it.
 */
internal fun ElkTracker.parseELKClick(data: ELKData, text: String, state: Boolean? = null) {
    if (
        data is ELKData.ListSection ||
        data is ELKData.NoScrollSection ||
        data is ELKData.ScrollSection ||
        data is ELKData.TableSection
    ) {
        // Section clicks are only logged; no tracker event is sent for them.
        ElkLogger.logger(clickTag, clickOnSectionMessage + data.type)
    } else if (
        data is ELKData.PhoneBlock ||
        data is ELKData.UserInfo ||
        data is ELKData.UserInfoMini
    ) {
        clickUserInfo(data.type, data.elementName)
    } else if (data is ELKData.HotKey) {
        clickHotKey(data)
    } else if (data is ELKData.InfoCardLong || data is ELKData.InfoCard) {
        // Both info card kinds report the caller's state and text together with the card's element
        // and widget names.
        clickInfoCard(state, text, data.elementName, data.widgetName)
    } else if (data is ELKData.Root) {
        // Only native roots report a click, passing the text; other root types do nothing.
        when (data.rootType) {
            ELKRootTypes.NATIVE -> {
                clickRoot(text)
            }

            else -> {/*nothing*/
            }
        }
    } else if (
        data is ELKData.HotKeyPrime ||
        data is ELKData.Spacer ||
        data is ELKData.ItemDataButtonBlock
    ) {
        ElkLogger.logger(clickTag, notKnownMessage + data.type)
    }
}


/**
 * Only Root data reports anything here. A native root sends a popup error event, a main-screen
 * root sends an error event, and other roots are ignored.
 */
internal fun ElkTracker.parseELKClickErrorReload(data: ELKData) {
    if (data is ELKData.Root) {
        when (data.rootType) {

            ELKRootTypes.NATIVE -> {
                abstractLogger.send(
                    AnalyticModels.PopupErrorEvent(
                        action = "Click",
                        product = config.productName,
                        partnerId = partnerState.partnerId,
                        session = ElkSessionIdProvider.sessionId,
                        version = "android_1.0.1",
                        deviceId = config.deviceId()
                    )
                )
            }

            ELKRootTypes.MAIN_SCREEN -> {
                // The error type comes from the current session's preferences. If it is null, the
                // event's errorType field is null too.
                val errorType = sessionStore.current().preferences.elkErrorType
                abstractLogger.send(
                    AnalyticModels.ErrorEvent(
                        action = "Click",
                        errorType = errorType?.named,
                        product = config.productName,
                        partnerId = partnerState.partnerId,
                        session = ElkSessionIdProvider.sessionId,
                        version = "android_1.0.1",
                        deviceId = config.deviceId()
                    )
                )
            }

            else -> {/*nothing*/
            }
        }
    }
}


// With close set only root screens are tracked (as hidden), otherwise the element is tracked as shown.
internal fun ElkTracker.parseShow(data: ELKData, close: Boolean = false) {
    if (close) {
        if (data is ELKData.Root) {
            when (data.rootType) {
                ELKRootTypes.MAIN_SCREEN -> {
                    hideMainScreen()
                }

                ELKRootTypes.NATIVE -> {
                    hideNative()
                }

                else -> {/*nothing*/
                }
            }
        }
        return
    }

    when {
        // Sections are logged as not known on show, even though parseELKClick logs them as section
        // clicks.
        data is ELKData.ItemDataButtonBlock ||
                data is ELKData.HotKey ||
                data is ELKData.HotKeyPrime ||
                data is ELKData.Spacer ||
                data is ELKData.ListSection ||
                data is ELKData.NoScrollSection ||
                data is ELKData.ScrollSection ||
                data is ELKData.TableSection
        -> {
            ElkLogger.logger(showTag, notKnownMessage + data.type)
        }

        data is ELKData.PhoneBlock || data is ELKData.UserInfo || data is ELKData.UserInfoMini -> {
            showUserInfo(data.type, data.elementName)
            // Widgets are reported only when the element has a non-null widget list.
            data.widgets?.let { showWidgets(it) }
        }

        data is ELKData.InfoCard || data is ELKData.InfoCardLong -> {
            // An info card that is not Clickable sends nothing, since the link is read from its
            // click data.
            if (data is ELKData.Clickable) {
                showInfoCard(link = data.click.tryGetLink(), data.elementName, data.widgetName)
            }
        }

        data is ELKData.Root -> {
            when (data.rootType) {
                ELKRootTypes.MAIN_SCREEN -> {
                    showMainScreen()
                }

                ELKRootTypes.NATIVE -> {
                    showNative()
                }

                else -> {/*nothing*/
                }
            }
        }
    }
}

/**
 * A main-screen root always sends an error Hide event, whatever isVisible is. For a native root,
 * isVisible picks the event: false sends a plain popup Hide, true sends a popup error Hide. Other
 * root types send nothing.
 */
internal fun ElkTracker.hideELKError(root: ELKData.Root, isVisible: Boolean) {
    when {
        root.rootType == ELKRootTypes.MAIN_SCREEN -> {
            // The same error-type lookup as the reload click, so Hide and Click events report the
            // same type.
            val errorType = sessionStore.current().preferences.elkErrorType
            abstractLogger.send(
                AnalyticModels.ErrorEvent(
                    action = "Hide",
                    errorType = errorType?.named,
                    product = config.productName,
                    partnerId = partnerState.partnerId,
                    session = ElkSessionIdProvider.sessionId,
                    version = "android_1.0.1",
                    deviceId = config.deviceId()
                )
            )
        }

        root.rootType == ELKRootTypes.NATIVE && !isVisible -> {
            abstractLogger.send(
                AnalyticModels.PopupEvent(
                    action = "Hide",
                    product = config.productName,
                    partnerId = partnerState.partnerId,
                    session = ElkSessionIdProvider.sessionId,
                    version = "android_1.0.1",
                    deviceId = config.deviceId()
                )
            )
        }

        root.rootType == ELKRootTypes.NATIVE && isVisible -> {
            abstractLogger.send(
                AnalyticModels.PopupErrorEvent(
                    action = "Hide",
                    product = config.productName,
                    partnerId = partnerState.partnerId,
                    session = ElkSessionIdProvider.sessionId,
                    version = "android_1.0.1",
                    deviceId = config.deviceId()
                )
            )
        }

        else -> {}
    }
}
