/*
 * Marker interface with no members, implemented by the registration host activity.
 */
package ru.belnolor.camera_registration.ui

interface FinishableActivity
