/*
 * Holds incidents and the groups they belong to; each item refers to its group through groupId.
 * Every nested class implements java.io.Serializable, so the whole tree can be serialized
 * together, and any new field needs a serializable type too.
 */
package ru.belnolor.rents_history.domain.entity

import java.io.Serializable

data class IncidentData(
    val items: List<Item>,
    val groups: List<Group>,
) : Serializable {

    data class Group(
        val id: String,
        val title: String
    ) : Serializable

    data class Item(
        val id: String,
        val groupId: String,
        val type: String,
        val badge: Badge,
        val title: String,
        val createdAt: String,
        val location: Location,
        val description: String,
        val pay: Pay
    ) : Serializable {

        /**
         * Holds two badge variants, map and list; only the list one has a title, and both use the
         * same Style type.
         */
        data class Badge(
            val map: BadgeMap,
            val list: BadgeList
        ) : Serializable {

            data class BadgeMap(
                val value: String,
                val style: Style
            ) : Serializable

            data class Style(
                val backgroundColor: String,
                val strokeColor: String
            ) : Serializable

            data class BadgeList(
                val value: String,
                val title: String,
                val style: Style
            ) : Serializable
        }

        data class Location(
            val latitude: Double,
            val longitude: Double,
            val title: String
        ) : Serializable

        /**
         * action is nullable, so a Pay may carry only a title.
         */
        data class Pay(
            val title: String,
            val action: Action?
        ) : Serializable {

            /**
             * params is one string, not a map, and the analytics events list is untyped.
             */
            data class Action(
                val type: String,
                val params: String,
                val analyticsEventsWithParams: List<Any>,
                val actionId: String
            ) : Serializable
        }
    }
}
