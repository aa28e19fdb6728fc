/*
 * Declares a singleton object that currently has no members.
 */
package ru.belnolor.notification.domain

object NotificationsConstants
