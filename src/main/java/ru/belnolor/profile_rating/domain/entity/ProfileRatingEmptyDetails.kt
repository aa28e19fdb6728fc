/*
 * Rating details variant with both about and faq set to null.
 */
package ru.belnolor.profile_rating.domain.entity

class ProfileRatingEmptyDetails : ProfileRatingDetails(null, null)
