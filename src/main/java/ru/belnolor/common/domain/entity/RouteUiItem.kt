/*
 * Declares an empty class with no members, compared by identity.
 */
package ru.belnolor.common.domain.entity

class RouteUiItem
