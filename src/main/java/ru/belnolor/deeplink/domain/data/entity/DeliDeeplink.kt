/*
 * Models each deeplink target as one subtype of a sealed, Serializable hierarchy, so a parsed link
 * can be passed between components and branched on with an exhaustive when. Targets without
 * arguments are data objects, and targets with arguments are data classes with value equality on
 * their fields. Each subtype carries a type that defaults to DeliDeeplinkType.Single; only Car and
 * CarCard take it from their constructor. PaidAreas and RentsLong group related targets, and
 * RootOnly and Forced are marker interfaces that code can test with is.
 */
package ru.belnolor.deeplink.domain.data.entity

import java.io.Serializable

/**
 * Because the class is Serializable, every property of a subtype must also be serializable, or
 * writing that instance fails at runtime.
 */
sealed class DeliDeeplink(
    @Suppress("PropertyName") open val type: DeliDeeplinkType = DeliDeeplinkType.Single,
) : Serializable {

    /**
     * As a data object, App stays a single instance after Java deserialization because Kotlin
     * generates readResolve for it, so equality and when checks still match.
     */
    data object App : DeliDeeplink()

    data object Documents : DeliDeeplink()

    data class Filters(val classId: String, val optionId: String) : DeliDeeplink(), RootOnly

    data object Radar : DeliDeeplink(), RootOnly

    data object RadarActive : DeliDeeplink(), RootOnly

    data object RadarSettings : DeliDeeplink(), RootOnly

    data object Map : DeliDeeplink()

    /**
     * A when over DeliDeeplink can match PaidAreas as a whole or match each of its two subtypes.
     */
    sealed class PaidAreas : DeliDeeplink() {

        /**
         * Both ids default to null, so All() with no arguments is valid and equals any other All()
         * built the same way.
         */
        data class All(val carId: String? = null, val regionId: String? = null) : PaidAreas()

        data class Specific(val areaId: String) : PaidAreas()
    }

    /**
     * type has no default here, so each caller must choose it; two Car values with the same
     * vehicleNumber but a different type are not equal.
     */
    data class Car(val vehicleNumber: String, override val type: DeliDeeplinkType) : DeliDeeplink(), RootOnly

    data object Favorites : DeliDeeplink()

    data object RideMinutes : DeliDeeplink()

    data object Rent : DeliDeeplink(), RootOnly

    /**
     * Inside RentsLong, the names Car and Search resolve to the nested subtypes and not to
     * DeliDeeplink.Car or DeliDeeplink.Search, so code outside must qualify them, as in
     * RentsLong.Car.
     */
    sealed class RentsLong : DeliDeeplink() {

        data object Main : RentsLong()

        /**
         * Serializing Search also writes a non-null dateTimePeriod, so DateTimePeriod must be
         * Serializable for that path to work.
         */
        data class Search(
            val regionCode: String,
            val dateTimePeriod: DateTimePeriod?,
        ) : RentsLong()

        data class Booking(
            val id: String,
        ) : RentsLong()

        data class Car(
            val id: Int,
            val regionCode: String,
        ) : RentsLong()

        data object BookingHistory : RentsLong()
    }

    data object Rating : DeliDeeplink()

    data class RatingAchievement(val id: String) : DeliDeeplink()

    data class RatingGoal(val id: String) : DeliDeeplink()

    data class RatingWidget(val id: String) : DeliDeeplink()

    data class CarInfo(val carId: String, val isCardExpanded: Boolean = false) : DeliDeeplink(), RootOnly

    data class NearestCar(
        val modelId: String?,
        val isCardExpanded: Boolean,
    ) : DeliDeeplink(), RootOnly

    /**
     * Like Car, CarCard needs an explicit type; equality compares number, type and source, so two
     * cards differing only in a null source are distinct.
     */
    data class CarCard(
        val number: String,
        override val type: DeliDeeplinkType,
        val source: String?,
    ) : DeliDeeplink(), RootOnly

    data object RentsHistory : DeliDeeplink()

    data object Search : DeliDeeplink(), RootOnly

    data object GetBookingPackages : DeliDeeplink(), RootOnly

    data object Packages : DeliDeeplink()

    data class CarTypeFilter(val carType: String) : DeliDeeplink(), RootOnly

    data class RideDetails(val rentId: String) : DeliDeeplink()

    data class Call(val number: String) : DeliDeeplink()

    data class Url(val link: String) : DeliDeeplink()

    data class UrlApp(val link: String) : DeliDeeplink()

    data class FaqArticle(val articleId: String) : DeliDeeplink()

    data object Faq : DeliDeeplink()

    data object Notifications : DeliDeeplink()

    data object AccountSubscription : DeliDeeplink()

    data object AccountSubscriptionSettings : DeliDeeplink()

    data class BankCards(val analyticsSectionParameter: String?) : DeliDeeplink()

    data object BankCardsAdd : DeliDeeplink()

    data object PromisedPayment : DeliDeeplink()

    data object ShakerPrizes : DeliDeeplink()

    data class Story(
        val storyId: String,
    ) : DeliDeeplink(), DeliDeeplink.Forced

    data object Lottery : DeliDeeplink(), DeliDeeplink.Forced

    data object Helpdesk : DeliDeeplink()

    data object PromocodeActivate : DeliDeeplink()

    data object PromocodeShare : DeliDeeplink()

    data class CarSelling(val carId: String) : DeliDeeplink()

    data object News : DeliDeeplink()

    data object WalletCurrency : DeliDeeplink()

    data object WalletBonuses : DeliDeeplink()

    data object Insurances : DeliDeeplink()

    data object EmailConfirmation : DeliDeeplink()

    data object SupportMenu : DeliDeeplink(), RootOnly

    data object FosSupport : DeliDeeplink(), RootOnly

    data object FosNewChat : DeliDeeplink()

    data object FosAppeals : DeliDeeplink()

    data class FosChat(val id: String) : DeliDeeplink()

    data object EmailConfirmed : DeliDeeplink(), RootOnly

    data object FosHistory : DeliDeeplink()

    data object WalletCurrencyHistory : DeliDeeplink()

    data object WalletBonusesHistory : DeliDeeplink()

    data object RestoreProfile : DeliDeeplink()

    data object NewsB2b : DeliDeeplink()

    data object HistoryPaymentsB2b : DeliDeeplink()

    data object Profile : DeliDeeplink()

    data object ProfileB2b : DeliDeeplink()

    data object ProblemSuggestions : DeliDeeplink()

    data object HistoryPayments : DeliDeeplink()

    data class HistoryPaymentInfo(
        val paymentId: String,
        val paymenType: String,
    ) : DeliDeeplink()

    data class Action(val actionId: String) : DeliDeeplink(), RootOnly

    data class SberPayFinish(val source: String) : DeliDeeplink()

    data class HelpdeskWrite(
        val categoryId: String,
        val subcategoryId: String,
        val topic: String,
    ) : DeliDeeplink()

    /**
     * Sixteen subtypes above implement this sealed marker, which can only be implemented within
     * the same module and package.
     */
    sealed interface RootOnly

    /**
     * Story and Lottery are the subtypes above that implement this marker.
     */
    sealed interface Forced
}
