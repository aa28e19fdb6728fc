/*
 * Pairs a title with an HTML string; Goal.moreInfo holds one, or null.
 */
package ru.belnolor.common.domain.entity.rating

data class RatingLinkInfo(val title: String, val htmlData: String)
