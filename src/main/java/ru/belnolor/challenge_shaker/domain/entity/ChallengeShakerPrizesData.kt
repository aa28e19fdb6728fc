/*
 * Models the prizes screen: a header with an about icon and optional app-link action, a list of
 * prize items each with a status, and a placeholder with its own description and image.
 */
package ru.belnolor.challenge_shaker.domain.entity

import ru.belnolor.common.domain.entity.UiBlockAction

data class ChallengeShakerPrizesData(
    val header: Header,
    val items: List<Item>,
    val placeholder: Placeholder
) {

    data class Header(
        val about: About,
        val subtitle: String,
        val title: String
    ) {

        data class About(
            val iconUrl: String,
            val action: UiBlockAction.UrlApp?
        )
    }

    data class Item(
        val description: String,
        val id: String,
        val imageUrl: String,
        val status: Status,
        val subtitle: String,
        val title: String
    ) {

        enum class Status {
            ACTIVE,
            EXPIRED,
            UNKNOWN;

            companion object {
                // Unrecognised values fall back to UNKNOWN
                fun fromString(status: String): Status {
                    // Matching ignores case because the input is uppercased first, so "active"
                    // gives ACTIVE; valueOf throws for "pending" or an empty string, and
                    // runCatching turns that into UNKNOWN.
                    return runCatching {
                        valueOf(status.uppercase())
                    }.getOrDefault(UNKNOWN)
                }
            }
        }
    }

    data class Placeholder(
        val description: String,
        val imageUrl: String
    )
}
