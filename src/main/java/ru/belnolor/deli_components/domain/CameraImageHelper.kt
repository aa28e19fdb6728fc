/*
 * Declares an empty class that has no members, state or behaviour.
 */
package ru.belnolor.deli_components.domain

class CameraImageHelper
