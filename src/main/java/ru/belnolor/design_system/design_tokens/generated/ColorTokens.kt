/*
 * Holds a fixed catalogue of design values as nested singleton objects: corner radii in dp, and
 * Compose colors grouped by component, then by part (background, text, dot, border) and by
 * variant. Each level exposes its child objects through lowercase properties, so
 * ColorTokens.color.button.background.primary.color1 and
 * ColorTokens.Color.Button.Background.Primary.color1 reach the same value. Nothing is computed or
 * changed: each leaf is a val set once when its object is first accessed, and there are no
 * methods, so no call order applies. Members marked private cannot be read outside their enclosing
 * object, which hides those tokens even where the object holding them is public.
 */
package ru.belnolor.design_system.design_tokens.generated

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Suppress("ktlint", "detekt")
object ColorTokens {

    /**
     * Holds the Radius singleton itself, so ColorTokens.radius.radiusSmall and
     * ColorTokens.Radius.radiusSmall both read the same 4.dp value.
     */
    val radius = Radius
    /**
     * Inside this object the bare name Color resolves to the nested ColorTokens.Color object
     * declared below, not to the imported Compose Color, because the nested declaration is in a
     * closer scope than the import. This property therefore exposes the color tree.
     */
    val color = Color

    object Radius {

        /**
         * Private, so a zero radius cannot be read through this object; only the small, medium and
         * large steps are reachable.
         */
        private val radiusNone = 0.dp
        val radiusSmall = 4.dp
        val radiusMedium = 8.dp
        val radiusLarge = 16.dp
    }

    /**
     * Root of the color tree. Segment, skeleton, select, tooltip and dropdown are private
     * properties; their objects stay public, but every color inside them is private, so none of
     * their values can be read from outside.
     */
    object Color {

        val button = Button
        val calendar = Calendar
        val chips = Chips
        val divider = Divider
        val global = Global
        val icon = Icon
        val input = Input
        val listItem = ListItem
        val old = Old
        val overlay = Overlay
        val pin = Pin
        val radio = Radio
        val surface = Surface
        val switch = Switch
        val text = Text
        val timepicker = Timepicker
        val toast = Toast
        private val segment = Segment
        private val skeleton = Skeleton
        private val select = Select
        private val tooltip = Tooltip
        private val dropdown = Dropdown

        object Button {

            val background = Background
            val text = Text

            object Background {

                val invert = Invert
                val primary = Primary
                val secondary = Secondary
                val additional = Additional

                object Invert {

                    /**
                     * Compose reads the Long as 0xAARRGGBB, so the leading FF byte is full opacity
                     * and the next three bytes are red, green and blue.
                     */
                    val color = Color(0xFFFFFFFF)
                }

                object Primary {

                    val color1 = Color(0xFF00002A)
                    /**
                     * Private, so the public primary set is color1, color3 and color4, with no
                     * color2 between them.
                     */
                    private val color2 = Color(0xFF000000)
                    val color3 = Color(0xFF1F2021)
                    val color4 = Color(0xFFEAECEE)
                }

                object Secondary {

                    val color1 = Color(0xFFF0F3F6)
                    val color2 = Color(0xFFDCDEE0)
                    val color3 = Color(0xFFEAECEE)
                    private val color4 = Color(0xFFE8EBED)
                }

                object Additional {

                    val color = Color(0xFF1EAE8D)
                }
            }

            /**
             * Only color1 can be read from outside; color2 to color4 are private to this object.
             */
            object Text {

                val color1 = Color(0xFF00FFE0)
                /**
                 * Hex digit case never changes a Kotlin literal, so 0xFFffffff is the same value
                 * as 0xFFFFFFFF in Global.Background.color1.
                 */
                private val color2 = Color(0xFFffffff)
                private val color3 = Color(0xFFFFA01A)
                private val color4 = Color(0xFFD8394C)
            }
        }

        object Calendar {

            val day = Day

            object Day {

                val background = Background
                val text = Text

                object Background {

                    /**
                     * Names are declared out of numeric order, and color1 below is private
                     * although it holds the same value as color3. Callers must pick tokens by
                     * name, and because each val is a separate constant, changing the shared value
                     * means editing both lines.
                     */
                    val color3 = Color(0xFFF0F3F6)
                    val color2 = Color(0xFF00002A)
                    private val color1 = Color(0xFFF0F3F6)
                }

                object Text {

                    val color3 = Color(0xFF999C9E)
                    val color1 = Color(0xFF1F2021)
                    val color2 = Color(0xFFffffff)
                }
            }
        }

        object Chips {

            val background = Background
            val text = Text

            object Background {

                val main = Main

                object Main {

                    val color1 = Color(0xFFF0F3F6)
                    /**
                     * Private and declared between the two public entries, so chips expose only
                     * color1 and color2 as backgrounds.
                     */
                    private val color3 = Color(0xFFEAECEE)
                    val color2 = Color(0xFF00002A)
                }
            }

            object Text {

                val main = Main
                /**
                 * Private, and Secondary's only color is private too, so Chips.Text.Secondary is
                 * reachable as an object but yields no color.
                 */
                private val secondary = Secondary

                object Main {

                    val color1 = Color(0xFF1F2021)
                    val color2 = Color(0xFFffffff)
                }

                object Secondary {

                    private val color = Color(0xFF999C9E)
                }
            }
        }

        object Divider {

            val background = Background

            object Background {

                val color = Color(0xFFDCDEE0)
            }
        }

        object Dropdown {

            private val background = Background

            object Background {

                private val color = Color(0xFFffffff)
            }
        }

        object Global {

            val background = Background

            object Background {

                val color1 = Color(0xFFFFFFFF)
                /**
                 * The same two values reappear in ListItem.Background.Invert as separate
                 * constants; editing one pair leaves the other unchanged.
                 */
                val color2 = Color(0xFFF7F9FA)
            }
        }

        object Icon {

            val color1 = Color(0xFF1F2021)
            val color2 = Color(0xFFFFFFFF)
            val color3 = Color(0xFF717375)
            val color4 = Color(0xFF999C9E)
            /**
             * Private, and all three colors inside System are private, so only color1 to color4 on
             * Icon itself are readable.
             */
            private val system = System

            object System {

                private val color1 = Color(0xFFD8394C)
                private val color2 = Color(0xFF499D7F)
                private val color3 = Color(0xFFFFA01A)
            }
        }

        object Input {

            val background = Background
            val border = Border
            val cursor = Cursor

            object Background {

                val color1 = Color(0xFFF0F3F6)
                /**
                 * Declared between color1 and color2, which has no effect on access;
                 * Input.background.flying.color is its own token.
                 */
                val flying = Flying
                val color2 = Color(0xFFEAECEE)

                object Flying {

                    val color = Color(0xFFFFFFFF)
                }
            }

            object Border {

                /**
                 * color1 holds the same value as the private Button.Text.color4, and color2 the
                 * same as Button.Text.color1; each is still its own constant.
                 */
                val color1 = Color(0xFFD8394C)
                val color2 = Color(0xFF00FFE0)
            }

            object Cursor {

                val color = Color(0xFF1EAE8D)
            }
        }

        object ListItem {

            val background = Background

            object Background {

                val main = Main
                val invert = Invert

                object Main {

                    val color1 = Color(0xFFF0F3F6)
                    val color2 = Color(0xFFEAECEE)
                    private val color3 = Color(0xFFE3E6E9)
                }

                object Invert {

                    val color1 = Color(0xFFFFFFFF)
                    val color2 = Color(0xFFF7F9FA)
                }
            }
        }

        /**
         * Of the six groups here, overlay and notification are private properties whose colors are
         * all private, so only Primary, Secondary, Accent and Night expose values.
         */
        object Old {

            val primary = Primary
            val secondary = Secondary
            val accent = Accent
            val night = Night
            private val overlay = Overlay
            private val notification = Notification

            object Primary {

                private val color1 = Color(0xFF28E1B9)
                /**
                 * Lowercase hex with the same value as 0xFFFFFFFF; together with color3 it forms
                 * the only public pair in Old.Primary.
                 */
                val color2 = Color(0xffffffff)
                val color3 = Color(0xFF00002A)
                private val color4 = Color(0xFF6184D8)
            }

            object Secondary {

                /**
                 * Only color7 is public, and it is declared before color1 to color6; the number is
                 * part of the name, not a position.
                 */
                val color7 = Color(0xFFF7F9FA)
                private val color1 = Color(0xFF6D7275)
                private val color2 = Color(0xFF8B9AB5)
                private val color3 = Color(0xFF999C9E)
                private val color4 = Color(0xFFDCDEE0)
                private val color5 = Color(0xFFEAECEE)
                private val color6 = Color(0xFFF0F3F6)
            }

            object Accent {

                /**
                 * Of twenty-six accents only color23 is public. It is declared first, and the
                 * private list then jumps from color22 to color24.
                 */
                val color23 = Color(0xFFFFEEE2)
                private val color1 = Color(0xFF248671)
                private val color2 = Color(0xFF1EAE8D)
                private val color3 = Color(0xFF6ACCB5)
                private val color4 = Color(0xFF82E9D3)
                private val color5 = Color(0xFFDCF8F2)
                private val color6 = Color(0xFF006989)
                private val color7 = Color(0xFF33CE59)
                private val color8 = Color(0xFF93F01C)
                private val color9 = Color(0xFF007AFF)
                private val color10 = Color(0xFF7FC8F8)
                private val color11 = Color(0xFFDCEFF8)
                private val color12 = Color(0xFFC8567C)
                private val color13 = Color(0xFFE47783)
                private val color14 = Color(0xFFFF90A4)
                private val color15 = Color(0xFFF4E0E6)
                private val color16 = Color(0xFFFCF5F7)
                private val color17 = Color(0xFF571ADA)
                private val color18 = Color(0xFF9D8DF1)
                private val color19 = Color(0xFFF0D3F7)
                private val color20 = Color(0xFFED7C3C)
                private val color21 = Color(0xFFF4AA7E)
                private val color22 = Color(0xFFF1DABF)
                private val color24 = Color(0xFFFFD275)
                private val color25 = Color(0xFFF7E733)
                private val color26 = Color(0xFFFFF6D1)
            }

            object Night {

                val color = Color(0xFF2E2E30)
            }

            object Overlay {

                private val color1 = Color(0xFF000000)
                private val color2 = Color(0x00000099)
                private val color3 = Color(0xFFFFFF99)
                private val color4 = Color(0x8B9AB533)
            }

            object Notification {

                private val color1 = Color(0xFFD8394C)
                private val color2 = Color(0xFFFFA01A)
                private val color3 = Color(0xFF499D7F)
                private val color4 = Color(0xFF3D6AD6)
            }
        }

        object Overlay {

            val background = Background

            object Background {

                val color1 = Color(0xFF000000)
                private val color2 = Color(0x00000099)
            }
        }

        object Pin {

            val dot = Dot
            val label = Label

            object Dot {

                private val color1 = Color(0xFF377E83)
                private val color2 = Color(0xFF1D1E1F)
                private val color3 = Color(0xFF742EFF)
                private val color4 = Color(0xFF0075FF)
                /**
                 * The only public dot color; color1 to color4 are private, so Pin.dot.color5 is
                 * the single dot token callers can use.
                 */
                val color5 = Color(0xFFFF832A)
            }

            object Label {

                val color = Color(0xFFFFFFFF)
            }
        }

        object Radio {

            val background = Background
            val dot = Dot
            /**
             * Private, and both Stroke colors are private, so no radio stroke color can be read;
             * background and dot stay public.
             */
            private val stroke = Stroke

            object Background {

                val color1 = Color(0xFF00002A)
                val color2 = Color(0xFFDCDEE0)
            }

            object Dot {

                val color = Color(0xFFFFFFFF)
            }

            object Stroke {

                private val color1 = Color(0xFFDCDEE0)
                private val color2 = Color(0xFF00002A)
            }
        }

        object Segment {

            private val background = Background
            private val item = Item

            object Background {

                private val color = Color(0xFFF0F3F6)
            }

            object Item {

                /**
                 * Item nests its own Background object, separate from Segment.Background above;
                 * both hold only private colors.
                 */
                private val background = Background

                object Background {

                    private val color = Color(0xFF00002A)
                }
            }
        }

        object Select {

            private val background = Background
            private val border = Border

            object Background {

                private val color1 = Color(0xFFF0F3F6)
                private val color2 = Color(0xFFEAECEE)
                private val color3 = Color(0xFFE2E6EB)
            }

            object Border {

                private val color1 = Color(0xFFD8394C)
                private val color2 = Color(0x00002A66)
            }
        }

        object Skeleton {

            private val background = Background

            object Background {

                private val color = Color(0xFFF7F9FA)
            }
        }

        object Surface {

            val background = Background

            object Background {

                /**
                 * color1 is public and color2 is private, yet both hold 0xFFFF1616. They are
                 * distinct constants, so changing one leaves the other as it was.
                 */
                val color1 = Color(0xFFFF1616)
                val primary = Primary
                private val color2 = Color(0xFFFF1616)
                /**
                 * Private, with a private color inside, so of the three nested groups only Primary
                 * and Contrast can be read.
                 */
                private val secondary = Secondary
                val contrast = Contrast

                object Primary {

                    val color = Color(0xFFFFFFFF)
                }

                object Secondary {

                    private val color = Color(0xFFF7F9FA)
                }

                object Contrast {

                    val color = Color(0xFF00002A)
                }
            }
        }

        object Switch {

            val background = Background
            val dot = Dot

            object Background {

                /**
                 * Declared as color2, color1, color3; declaration order has no bearing on the
                 * names callers use.
                 */
                val color2 = Color(0xFF00FFE0)
                val color1 = Color(0xFFDCDEE0)
                val color3 = Color(0xFFEAECEE)
            }

            object Dot {

                val color1 = Color(0xFFFFFFFF)
                val color2 = Color(0xFFDCDEE0)
            }
        }

        object Text {

            val primary = Primary
            val secondary = Secondary
            val system = System
            /**
             * link and product are private properties over objects whose single colors are
             * private, so only primary, secondary and system text colors are readable.
             */
            private val link = Link
            private val product = Product

            object Primary {

                val color1 = Color(0xFF1F2021)
                val color2 = Color(0xFFFFFFFF)
            }

            object Secondary {

                val color1 = Color(0xFF999C9E)
                val color2 = Color(0xFF6D7275)
            }

            object System {

                val color1 = Color(0xFFFF1616)
                /**
                 * Private, so System exposes color1 and color3 with a gap at color2.
                 */
                private val color2 = Color(0xFF499D7F)
                val color3 = Color(0xFFFFA01A)
            }

            object Link {

                private val color = Color(0xFF3D6AD6)
            }

            object Product {

                private val color = Color(0xFFFF1616)
            }
        }

        object Timepicker {

            val period = Period
            /**
             * Private along with text below, and both objects hold only private colors, so
             * Timepicker.period.text.secondary.color is the single readable time picker token.
             */
            private val background = Background
            private val text = Text

            object Period {

                val text = Text

                object Text {

                    val secondary = Secondary

                    object Secondary {

                        val color = Color(0xFF999C9E)
                    }
                }
            }

            object Background {

                private val color1 = Color(0xFFF0F3F6)
                private val color2 = Color(0xFF00002A)
            }

            object Text {

                private val color1 = Color(0xFF1F2021)
                private val color2 = Color(0xFFFFFFFF)
            }
        }

        object Toast {

            val background = Background

            object Background {

                /**
                 * Same value as Button.Background.Primary.color1 and
                 * Surface.Background.Contrast.color, but held separately, so each must be edited
                 * on its own.
                 */
                val color = Color(0xFF00002A)
            }
        }

        /**
         * Like Segment, Select, Skeleton and Dropdown, every property and color here is private,
         * so this public object yields no readable value.
         */
        object Tooltip {

            private val background = Background
            private val text = Text

            object Background {

                private val color = Color(0xFF00002A)
            }

            object Text {

                private val color = Color(0xFFffffff)
            }
        }
    }

}
