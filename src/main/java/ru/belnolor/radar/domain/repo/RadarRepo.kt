/*
 * Declares an interface with no members for implementers to provide.
 */
package ru.belnolor.radar.domain.repo

interface RadarRepo
