/*
 * Declares StringEncryptor, a class with no members in this code.
 */
package ru.belnolor.util.android.data

class StringEncryptor
