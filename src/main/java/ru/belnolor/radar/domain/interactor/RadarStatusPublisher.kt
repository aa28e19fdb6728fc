/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package ru.belnolor.radar.domain.interactor

interface RadarStatusPublisher
