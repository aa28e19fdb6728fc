/*
 * Empty singleton object that declares only its name and no members.
 */
package ru.belnolor.deli_notifications.domain.entity

object Notifications
