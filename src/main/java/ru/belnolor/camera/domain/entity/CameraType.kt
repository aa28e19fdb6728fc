/*
 * Marker interface that declares no members for implementers.
 */
package ru.belnolor.camera.domain.entity

interface CameraType
