/*
 * Declares an empty marker interface with no members for other types to implement.
 */
package ru.belnolor.util.wrapper

interface Wrapper
