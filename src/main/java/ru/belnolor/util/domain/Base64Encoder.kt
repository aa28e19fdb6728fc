/*
 * Declares an empty interface with no members for implementers to fulfil.
 */
package ru.belnolor.util.domain

interface Base64Encoder
