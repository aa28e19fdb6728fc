/*
 * Declares an empty marker type with no members to implement.
 */
package ru.belnolor.challenge_shaker.navigation.starter

interface WebViewFromShakerStarter
