/*
 * Builds one analytics event per deeplink destination, each named by a fixed string from the
 * private companion. The class keeps no state, and every method returns a new AnalyticEvent on
 * each call. Only openFaq and openRents pass a parameter map; the other methods pass just the
 * event name.
 */
package ru.belnolor.deeplink.domain

import java.util.LinkedHashMap

import ru.belnolor.analytics.AnalyticEvent

class DeeplinkEvents {

    /**
     * These are the event names handed to AnalyticEvent. Each method uses exactly one of them, so
     * changing a value changes the event name that method produces.
     */
    private companion object {
        private const val E_DEEPLINK_APP = "e_deeplink_app"
        private const val E_DEEPLINK_BRING_A_FRIEND = "e_deeplink_bring_a_friend"
        private const val E_DEEPLINK_FAQ = "e_deeplink_faq"
        private const val E_DEEPLINK_PAYMENTS = "e_deeplink_payments"
        private const val E_DEEPLINK_B2B_PAYMENTS = "e_deeplink_b2b_payments"
        private const val E_DEEPLINK_MAP = "e_deeplink_map"
        private const val E_DEEPLINK_PROFILE = "e_deeplink_profile"
        private const val E_DEEPLINK_PROFILE_BANKCARD = "e_deeplink_profile_bankcard"
        private const val E_DEEPLINK_PROFILE_BANKCARD_ADD = "e_deeplink_profile_bankcard_add"
        private const val E_DEEPLINK_PROFILE_PROMOCODE_ADD = "e_deeplink_profile_promocode_add"
        private const val E_DEEPLINK_TRIPS = "e_deeplink_trips"
        private const val E_DEEPLINK_RENTS = "e_deeplink_rents"
        private const val E_DEEPLINK_DISCOUNT_FOR_RIDES = "e_deeplink_discount_for_rides"
    }

    fun openApp(): AnalyticEvent {
        return AnalyticEvent(E_DEEPLINK_APP)
    }

    fun openBringAFriend(): AnalyticEvent {
        return AnalyticEvent(E_DEEPLINK_BRING_A_FRIEND)
    }

    /**
     * When articleId is null the map stays empty, so the event has no faq_id key rather than a
     * null value. For example, openFaq("42") gives the map {faq_id=42}, and openFaq() gives {}.
     */
    fun openFaq(articleId: String? = null): AnalyticEvent {
        val params = LinkedHashMap<String, Any>()
        if (articleId != null) {
            params["faq_id"] = articleId
        }
        return AnalyticEvent(E_DEEPLINK_FAQ, params)
    }

    fun openPayments(): AnalyticEvent {
        return AnalyticEvent(E_DEEPLINK_PAYMENTS)
    }

    fun openB2bPayments(): AnalyticEvent {
        return AnalyticEvent(E_DEEPLINK_B2B_PAYMENTS)
    }

    fun openMap(): AnalyticEvent {
        return AnalyticEvent(E_DEEPLINK_MAP)
    }

    fun openProfile(): AnalyticEvent {
        return AnalyticEvent(E_DEEPLINK_PROFILE)
    }

    fun openProfileBankCard(): AnalyticEvent {
        return AnalyticEvent(E_DEEPLINK_PROFILE_BANKCARD)
    }

    fun openProfileBankCardAdd(): AnalyticEvent {
        return AnalyticEvent(E_DEEPLINK_PROFILE_BANKCARD_ADD)
    }

    fun openProfilePromocodeAdd(): AnalyticEvent {
        return AnalyticEvent(E_DEEPLINK_PROFILE_PROMOCODE_ADD)
    }

    fun openTrips(): AnalyticEvent {
        return AnalyticEvent(E_DEEPLINK_TRIPS)
    }

    /**
     * Unlike the FAQ id, rentId is required here, and the map always holds exactly one entry,
     * rent_id.
     */
    fun openRents(rentId: String): AnalyticEvent {
        return AnalyticEvent(E_DEEPLINK_RENTS, mapOf("rent_id" to rentId))
    }

    fun openDiscountForRides(): AnalyticEvent {
        return AnalyticEvent(E_DEEPLINK_DISCOUNT_FOR_RIDES)
    }
}
