package ru.belnolor.design_system.design_tokens.generated

import androidx.compose.ui.text.TextStyle
import ru.belnolor.design_system.compose.theme.TextStyleResolver

/**
 * Design system typography tokens for Android Compose.
 *
 * Fonts:
 *   - PP Object Sans (Display/Headline/Title)
 *   - Wix Madefor Display DM (Title variants, Body/Caption)
 *
 * Typography structure:
 * - Display: 3 levels
 * - Headline: 3 levels
 * - Title: PP Object Sans styles with Wix Madefor variants
 * - Body: 2 levels (Large/Small) with Regular (400) and Medium (500) weights
 * - Caption: 2 levels (Large/Small) with Regular (400) and Medium (500) weights
 */
object TextTokens {

    /**
     * Aliases to the nested objects, so both TextTokens.display and TextTokens.Display reach the
     * same styles.
     */
    val display = Display
    val headline = Headline
    val title = Title
    val body = Body
    val caption = Caption

    /** Display Level - XXL headlines (PP Object Sans) */
    object Display {
        /** Display Large - XXXL display text */
        val displayLargeStyle = TextStyleResolver.resolve(
            family = "PP Object Sans",
            weight = 900,
            size = 48,
            lineHeight = 64
        )

        /** Display Medium - XXL display text */
        val displayMediumStyle = TextStyleResolver.resolve(
            family = "PP Object Sans",
            weight = 900,
            size = 40,
            lineHeight = 56
        )

        /** Display Small - XL display text */
        val displaySmallStyle = TextStyleResolver.resolve(
            family = "PP Object Sans",
            weight = 900,
            size = 36,
            lineHeight = 48
        )

    }

    /** Headline Level - Large headlines (PP Object Sans) */
    object Headline {
        /** Large headline - Large headline text */
        val headlineLargeStyle = TextStyleResolver.resolve(
            family = "PP Object Sans",
            weight = 900,
            size = 32,
            lineHeight = 44
        )

        /** Medium headline - Medium headline text */
        val headlineMediumStyle = TextStyleResolver.resolve(
            family = "PP Object Sans",
            weight = 900,
            size = 28,
            lineHeight = 40
        )

        /** Small headline - Small headline text */
        val headlineSmallStyle = TextStyleResolver.resolve(
            family = "PP Object Sans",
            weight = 900,
            size = 24,
            lineHeight = 32
        )

    }

    /** Title Level - Section headers and titles */
    object Title {
        /** Title Large - PP Object Sans variant */
        val titleLargeStyle = TextStyleResolver.resolve(
            family = "PP Object Sans",
            weight = 900,
            size = 20,
            lineHeight = 32
        )

        /** Title Large - Wix Madefor variant */
        val titleLargeWixStyle = TextStyleResolver.resolve(
            family = "Wix Madefor Display DM",
            weight = 700,
            size = 20,
            lineHeight = 32
        )

        /** Title Small - Small title text (PP Object Sans) */
        val titleSmallStyle = TextStyleResolver.resolve(
            family = "PP Object Sans",
            weight = 900,
            size = 18,
            lineHeight = 24
        )

        /** Title Medium - PP Object Sans variant */
        val titleMediumStyle = TextStyleResolver.resolve(
            family = "PP Object Sans",
            weight = 900,
            size = 16,
            lineHeight = 20
        )

        /** Title Medium - Wix Madefor variant */
        val titleMediumWixStyle = TextStyleResolver.resolve(
            family = "Wix Madefor Display DM",
            weight = 700,
            size = 16,
            lineHeight = 20
        )

    }

    /** Body Level - Body text (Wix Madefor Display DM) */
    object Body {
        /**
         * Size groups are reached as body.large or body.small, and each group holds its four
         * weight and line-height variants.
         */
        val large = Large
        val small = Small

        /** Body Large - L Regular and Medium variants */
        object Large {
            /** Regular weight */
            val regularStyle = TextStyleResolver.resolve(
                family = "Wix Madefor Display DM",
                weight = 400,
                size = 16,
                lineHeight = 28
            )

            /** Compact variant */
            val regularCompactStyle = TextStyleResolver.resolve(
                family = "Wix Madefor Display DM",
                weight = 400,
                size = 16,
                lineHeight = 22
            )

            /** Medium weight variant */
            val mediumStyle = TextStyleResolver.resolve(
                family = "Wix Madefor Display DM",
                weight = 500,
                size = 16,
                lineHeight = 28
            )

            /** Medium compact variant */
            val mediumCompactStyle = TextStyleResolver.resolve(
                family = "Wix Madefor Display DM",
                weight = 500,
                size = 16,
                lineHeight = 22
            )

        }

        /** Body Small - S Regular and Medium variants */
        object Small {
            /** Regular weight */
            val regularStyle = TextStyleResolver.resolve(
                family = "Wix Madefor Display DM",
                weight = 400,
                size = 14,
                lineHeight = 24
            )

            /** Compact variant */
            val regularCompactStyle = TextStyleResolver.resolve(
                family = "Wix Madefor Display DM",
                weight = 400,
                size = 14,
                lineHeight = 20
            )

            /** Medium weight variant */
            val mediumStyle = TextStyleResolver.resolve(
                family = "Wix Madefor Display DM",
                weight = 500,
                size = 14,
                lineHeight = 24
            )

            /** Medium compact variant */
            val mediumCompactStyle = TextStyleResolver.resolve(
                family = "Wix Madefor Display DM",
                weight = 500,
                size = 14,
                lineHeight = 20
            )

        }
    }

    /** Caption Level - Small text (Wix Madefor Display DM) */
    object Caption {
        /**
         * Same layout as Body: each size group has regular and medium weights, each with a normal
         * and a compact line height.
         */
        val large = Large
        val small = Small

        /** Caption Large - L Regular and Medium variants */
        object Large {
            /** Regular weight */
            val regularStyle = TextStyleResolver.resolve(
                family = "Wix Madefor Display DM",
                weight = 400,
                size = 12,
                lineHeight = 20
            )

            /** Compact variant */
            val regularCompactStyle = TextStyleResolver.resolve(
                family = "Wix Madefor Display DM",
                weight = 400,
                size = 12,
                lineHeight = 16
            )

            /** Medium weight variant */
            val mediumStyle = TextStyleResolver.resolve(
                family = "Wix Madefor Display DM",
                weight = 500,
                size = 12,
                lineHeight = 20
            )

            /** Medium compact variant */
            val mediumCompactStyle = TextStyleResolver.resolve(
                family = "Wix Madefor Display DM",
                weight = 500,
                size = 12,
                lineHeight = 16
            )

        }

        /** Caption Small - S Regular and Medium variants */
        object Small {
            /** Regular weight */
            val regularStyle = TextStyleResolver.resolve(
                family = "Wix Madefor Display DM",
                weight = 400,
                size = 10,
                lineHeight = 16
            )

            /** Compact variant */
            val regularCompactStyle = TextStyleResolver.resolve(
                family = "Wix Madefor Display DM",
                weight = 400,
                size = 10,
                lineHeight = 14
            )

            /** Medium weight variant */
            val mediumStyle = TextStyleResolver.resolve(
                family = "Wix Madefor Display DM",
                weight = 500,
                size = 10,
                lineHeight = 16
            )

            /** Medium compact variant */
            val mediumCompactStyle = TextStyleResolver.resolve(
                family = "Wix Madefor Display DM",
                weight = 500,
                size = 10,
                lineHeight = 14
            )

        }

    }
}
