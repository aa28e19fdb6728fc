/*
 * Declares no members; RatingChangeUiDataMapper receives an instance of it through its
 * constructor.
 */
package ru.belnolor.rating.presentation.details.mapper

internal class RatingAchievementUiMapper {
}
