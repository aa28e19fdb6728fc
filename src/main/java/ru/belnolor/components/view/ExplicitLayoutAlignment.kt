/*
 * Horizontal alignment choices, including a MIXED value alongside the three single alignments.
 */
package ru.belnolor.components.view

enum class ExplicitLayoutAlignment {
    LEFT, CENTER, RIGHT, MIXED
}
