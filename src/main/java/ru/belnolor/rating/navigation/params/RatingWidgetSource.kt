/*
 * Enum of three widget sources: Rating, Deeplink and Other.
 */
package ru.belnolor.rating.navigation.params

enum class RatingWidgetSource { Rating, Deeplink, Other }
