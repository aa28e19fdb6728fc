/*
 * Declares the TextInputConstants object, which currently holds no members.
 */
package ru.belnolor.design_system.components.text_input_holder.data

object TextInputConstants
