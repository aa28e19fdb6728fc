package ru.belnolor.design_system.design_tokens.generated

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow

/**
 * Design system shadow tokens.
 *
 * Colors are packed 32-bit values passed as-is to [Color].
 */
object ShadowTokens {

    /**
     * Exposes the nested object so call sites read as ShadowTokens.shadows.pin.dot.shadow instead
     * of naming the object types directly.
     */
    val shadows = Shadows

    /** Shadow definitions organized by component */
    object Shadows {
        /**
         * Each property aliases the object of the same component, so the value and the type path
         * resolve to the same singleton.
         */
        val input = Input
        val pin = Pin
        val dropdown = Dropdown
        val scroll = Scroll
        val bottomsheet = Bottomsheet

        /** Pin component shadows */
        object Pin {
            val dot = Dot
            val label = Label

            /** Dot shadow */
            object Dot {
                /**
                 * Zero offset with a 3f blur spreads the shadow evenly on every side of the dot.
                 */
                val shadow: Shadow = Shadow(
                    color = Color(0x4D000000),
                    offset = Offset(0f, 0f),
                    blurRadius = 3f
                )
            }

            /** Label shadow */
            object Label {
                /**
                 * The same color, offset and blur as the input flying label and the dropdown;
                 * changing one does not update the others.
                 */
                val shadow: Shadow = Shadow(
                    color = Color(0x1F262626),
                    offset = Offset(0f, 8f),
                    blurRadius = 32f
                )
            }
        }

        /** Input component shadows */
        object Input {
            val flying = Flying

            /** Flying label shadow */
            object Flying {
                val shadow: Shadow = Shadow(
                    color = Color(0x1F262626),
                    offset = Offset(0f, 8f),
                    blurRadius = 32f
                )
            }
        }

        /** Dropdown component shadows */
        object Dropdown {
            /** Dropdown container shadow */
            val shadow: Shadow = Shadow(
                color = Color(0x1F262626),
                offset = Offset(0f, 8f),
                blurRadius = 32f
            )
        }

        /** Bottomsheet component shadows */
        object Bottomsheet {
            /** Bottomsheet shadow, cast upwards */
            val shadow: Shadow = Shadow(
                color = Color(0x1F262626),
                offset = Offset(0f, -6f),
                blurRadius = 32f
            )
        }

        /** Scroll component shadows */
        object Scroll {
            /** Scroll shadows for list content, cast downwards and upwards */
            val shadowDown: Shadow = Shadow(
                color = Color(0x1F262626),
                offset = Offset(0f, 4f),
                blurRadius = 24f
            )
            /**
             * Mirrors shadowDown with the vertical offset negated, so the two shadows sit
             * symmetrically above and below the list edge.
             */
            val shadowUp: Shadow = Shadow(
                color = Color(0x1F262626),
                offset = Offset(0f, -4f),
                blurRadius = 24f
            )
        }
    }
}
