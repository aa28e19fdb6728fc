/*
 * Marker interface that declares no members.
 */
package ru.belnolor.radar.navigation.starter

interface BankCardsFromRadarStarter
