/*
 * Lists the action identifiers that server-driven UI JSON carries as strings, binding each
 * constant by @SerialName to its exact wire string. kotlinx.serialization encodes and decodes
 * these constants by that string, not by Kotlin name or ordinal. Renaming or reordering constants
 * therefore keeps the JSON format, while editing a @SerialName changes it. With default Json
 * settings, decoding matches the string as written, so a string missing from this list or
 * differing in case fails to decode.
 */
package ru.belnolor.core_entity.entity.sdui.action

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ActionId {
    @SerialName("activate")
    ACTIVATE,

    @SerialName("activatePromisedPayment")
    ACTIVATE_PROMISED_PAYMENT,

    @SerialName("addBookingPackage")
    ADD_BOOKING_PACKAGE,

    @SerialName("addExtraBookingPackage")
    ADD_EXTRA_BOOKING_PACKAGE,

    @SerialName("addSberPay")
    ADD_SBER_PAY,

    @SerialName("applyInstallment")
    APPLY_INSTALLMENT,

    @SerialName("backToRent")
    BACK_TO_RENT,

    @SerialName("camera")
    CAMERA,

    @SerialName("cancel")
    CANCEL,

    @SerialName("cancelSubscription")
    CANCEL_SUBSCRIPTION,

    @SerialName("carAlreadyBooked")
    CAR_ALREADY_BOOKED,

    @SerialName("carOpen")
    CAR_OPEN,

    @SerialName("carPark")
    CAR_PARK,

    @SerialName("carProlong")
    CAR_PROLONG,

    @SerialName("carRentInfo")
    CAR_RENT_INFO,

    @SerialName("carRentStop")
    CAR_RENT_STOP,

    @SerialName("carReserve")
    CAR_RESERVE,

    @SerialName("carReserveCancel")
    CAR_RESERVE_CANCEL,

    @SerialName("carRide")
    CAR_RIDE,

    @SerialName("changePaymentMethod")
    CHANGE_PAYMENT_METHOD,

    @SerialName("changeShakerNotification")
    CHANGE_SHAKER_NOTIFICATION,

    @SerialName("chooseMap")
    CHOOSE_MAP,

    @SerialName("choosePaymentMethod")
    CHOOSE_PAYMENT_METHOD,

    @SerialName("close")
    CLOSE,

    /**
     * This wire string starts with a capital letter, unlike most of its neighbours, so a
     * lower-case "continue" would not map here under default case-sensitive decoding.
     */
    @SerialName("Continue")
    CONTINUE,

    @SerialName("closeBookingPackage")
    CLOSE_BOOKING_PACKAGE,

    /**
     * DEFAULT is an ordinary constant for the string "default"; nothing in this enum makes it a
     * fallback for unknown strings.
     */
    @SerialName("default")
    DEFAULT,

    @SerialName("extraBooking")
    EXTRA_BOOKING,

    @SerialName("getBookingPackages")
    GET_BOOKING_PACKAGES,

    @SerialName("getShaker")
    GET_SHAKER,

    @SerialName("goToAuth")
    GO_TO_AUTH,

    @SerialName("knownProblems")
    KNOWN_PROBLEMS,

    @SerialName("kupimobilCallBack")
    KUPI_MOBIL_CALLBACK,

    @SerialName("leaveDemo")
    LEAVE_DEMO,

    @SerialName("logout")
    LOGOUT,

    @SerialName("mergeAccounts")
    MERGE_ACCOUNTS,

    @SerialName("parking")
    PARKING,

    @SerialName("partnerCarsConsent")
    PARTNER_CARS_CONSENT,

    @SerialName("payActiveRent")
    PAY_ACTIVE_RENT,

    @SerialName("payDebts")
    PAY_DEBTS,

    @SerialName("paymentMethods")
    PAYMENT_METHODS,

    /**
     * This differs from "paymentMethods" above only by the capital P and the missing plural s, so
     * the two strings select different constants.
     */
    @SerialName("PaymentMethod")
    PAYMENT_METHOD,

    @SerialName("priceChanged")
    PRICE_CHANGED,

    @SerialName("problemSuggestions")
    PROBLEM_SUGGESTIONS,

    @SerialName("refreshRentInfo")
    REFRESH_RENT_INFO,

    @SerialName("refuel")
    REFUEL,

    @SerialName("reloadPhotos")
    RELOAD_PHOTOS,

    @SerialName("removeBookingPackage")
    REMOVE_BOOKING_PACKAGE,

    @SerialName("rentDetails")
    RENT_DETAILS,

    @SerialName("replaceDocuments")
    REPLACE_DOCUMENTS,

    @SerialName("restoreAccount")
    RESTORE_ACCOUNT,

    @SerialName("retry")
    RETRY,

    @SerialName("scroll")
    SCROLL,

    @SerialName("selectCar")
    SELECT_CAR,

    @SerialName("selectInstallment")
    SELECT_INSTALLMENT,

    @SerialName("signDocuments")
    SIGN_DOCUMENTS,

    /**
     * This entry and the subscription entries after it mix capitalised and lower-camel strings,
     * and each one must be sent exactly as written here.
     */
    @SerialName("GetSubscriptionCancellationScreens")
    GET_SUBSCRIPTION_CANCELLATION_SCREENS,

    @SerialName("SendSubscriptionCancellationFeedback")
    SEND_SUBSCRIPTION_CANCELLATION_FEEDBACK,

    @SerialName("findPhotoProblemSend")
    FIND_PHOTO_PROBLEM_SEND,

    @SerialName("SubscriptionPlanPromo")
    SUBSCRIPTION_PLAN_PROMO,

    @SerialName("SubscriptionSettings")
    SUBSCRIPTION_SETTINGS,

    @SerialName("ReactivateSubscription")
    REACTIVATE_SUBSCRIPTION,

    /**
     * "activateSubscription" starts in lower case, while the neighbouring "ReactivateSubscription"
     * and "ProlongSubscription" start in upper case.
     */
    @SerialName("activateSubscription")
    ACTIVATE_SUBSCRIPTION,

    @SerialName("ProlongSubscription")
    PROLONG_SUBSCRIPTION,

    @SerialName("Promocode")
    PROMOCODE,

    @SerialName("insurance")
    INSURANCE,

    @SerialName("ValidateGeo")
    VALIDATE_GEO,

    @SerialName("goToUserLocation")
    GO_TO_USER_LOCATION,

    @SerialName("UrlAppMosRu")
    URL_APP_MOS_RU,
}
