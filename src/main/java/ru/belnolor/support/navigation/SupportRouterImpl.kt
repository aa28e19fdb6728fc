/*
 * Turns each SupportPath into an action on the parent fragment. Depending on the path, it dials a
 * number, opens the FAQ or helpdesk through their starters, opens an external app deeplink with
 * store fallbacks, or starts the chat with an empty start type.
 */
package ru.belnolor.support.navigation

import android.content.Context
import androidx.fragment.app.Fragment
import ru.belnolor.components.utils.openDeeplinkOrFallback
import ru.belnolor.fos_api.navigation.FosStartType
import ru.belnolor.fos_api.navigation.FosStarter
import ru.belnolor.support.navigation.starter.FaqFromSupportStarter
import ru.belnolor.support.navigation.starter.HelpdeskFromSupportStarter
import ru.belnolor.util.android.extensions.dialPhone

internal class SupportRouterImpl(
    private val parent: Fragment,
    private val faqFromSupportStarter: FaqFromSupportStarter,
    private val helpdeskFromSupportStarter: HelpdeskFromSupportStarter,
    private val fosStarter: FosStarter
) : SupportRouter {

    /**
     * The context is read again on each access, so requireContext throws IllegalStateException if
     * the fragment is detached when a path arrives.
     */
    private val context: Context get() = parent.requireContext()

    override fun accept(path: SupportPath) {
        when (path) {
            is SupportPath.Dialer -> context.dialPhone(path.phone)
            is SupportPath.Faq -> faqFromSupportStarter.openFaq(context)
            is SupportPath.Helpdesk -> helpdeskFromSupportStarter.openHelpdesk(context = context)
            is SupportPath.ExternalApp -> context.openDeeplinkOrFallback(
                deeplink = path.deeplink,
                fallbackStoreLinks = path.fallbackStoreLinks,
            )
            // Fos is an object, so it is matched by equality rather than is; it is the only branch
            // that does not touch context.
            SupportPath.Fos -> fosStarter.start(FosStartType.Empty)
        }
    }
}
