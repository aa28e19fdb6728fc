/*
 * Defines the app palette as fixed ARGB constants and maps role names such as surface, accent and
 * the text colours onto them through getters. The whole object is handed to composables through
 * LocalColor in Theme.kt. Mint, and accent through it, is the one entry that depends on
 * configuration: it is chosen once, on first read, from ConfigurationDs.useNewDimens.
 */
package ru.belnolor.design_system.compose.theme

import androidx.compose.ui.graphics.Color as ComposeColor

import ru.belnolor.design_system.ConfigurationDs

object Color {

    val white: ComposeColor = ComposeColor(0xFFFFFFFF)
    val gray1F2021: ComposeColor = ComposeColor(0xFF1F2021)
    val blue6184D8: ComposeColor = ComposeColor(0xFF6184D8)
    val transparent: ComposeColor = ComposeColor(0x00000000)
    /**
     * Alpha 0x01 is 1 of 255, so this is visually almost nothing, yet it is not the fully
     * transparent 0x00000000 above.
     */
    val almostTransparent: ComposeColor = ComposeColor(0x01000000)

    /**
     * Evaluated once, on the first read of mint or accent; the flag is read at that moment, and
     * later changes to ConfigurationDs.useNewDimens leave the cached colour unchanged.
     */
    private val mintLazy: Lazy<ComposeColor> = lazy {
        val newMintColor = ComposeColor(0xFF00FFE0)
        val oldMintColor = ComposeColor(0xFF28E1B9)

        return@lazy when {
            ConfigurationDs.useNewDimens -> newMintColor
            else -> oldMintColor
        }
    }
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first reads still compute a single
     * value.
     */
    val mint: ComposeColor
        get() = mintLazy.value

    /** Role names the composables read, joined to the palette. */
    val surface: ComposeColor get() = white
    /**
     * Role getters have no backing field and read their palette entry on each call, so accent
     * stays in step with mint.
     */
    val accent: ComposeColor get() = mint
    val onAccent: ComposeColor get() = gray1F2021
    /**
     * Outline and divider both return grayDCDEE0, so changing that constant moves both roles.
     */
    val outline: ComposeColor get() = grayDCDEE0
    val divider: ComposeColor get() = grayDCDEE0
    /**
     * iconDisabled and textTertiary share gray999C9E, while icon, textPrimary and onAccent share
     * gray1F2021.
     */
    val iconDisabled: ComposeColor get() = gray999C9E
    val icon: ComposeColor get() = gray1F2021
    val textPrimary: ComposeColor get() = gray1F2021
    val textSecondary: ComposeColor get() = gray717375
    val textTertiary: ComposeColor get() = gray999C9E
    /** Loading placeholder blocks: a light grey that stands out on white surfaces. */
    val shimmer: ComposeColor get() = grayEAECEE

    /** The pull-to-refresh indicator colour: the dark primary grey, readable on light containers. */
    fun indicator(): ComposeColor = gray1F2021

    val gray6D7275: ComposeColor = ComposeColor(0xFF6D7275)
    private val gray8B9AB5: ComposeColor = ComposeColor(0xFF8B9AB5)
    val gray999C9E: ComposeColor = ComposeColor(0xFF999C9E)
    val grayDCDEE0: ComposeColor = ComposeColor(0xFFDCDEE0)
    val grayEAECEE: ComposeColor = ComposeColor(0xFFEAECEE)
    val grayF0F3F6: ComposeColor = ComposeColor(0xFFF0F3F6)
    /**
     * Must stay above background, which copies it during object initialization; the role getters
     * above read their fields at call time, so their position does not matter.
     */
    val grayF7F9FA: ComposeColor = ComposeColor(0xFFF7F9FA)
    /**
     * The screen background, the global background token's light grey, so white surfaces and stubs
     * stand out on it.
     */
    val background: ComposeColor = grayF7F9FA
    val gray717375: ComposeColor = ComposeColor(0xFF717375)
    private val gray2E2E30: ComposeColor = ComposeColor(0xFF2E2E30)
    val redD8394C: ComposeColor = ComposeColor(0xFFD8394C)
    private val orangeFFA01A: ComposeColor = ComposeColor(0xFFFFA01A)
    private val green499D7F: ComposeColor = ComposeColor(0xFF499D7F)
    private val blue3D6AD6: ComposeColor = ComposeColor(0xFF3D6AD6)
    private val green248671: ComposeColor = ComposeColor(0xFF248671)
    val green1EAE8D: ComposeColor = ComposeColor(0xFF1EAE8D)
    private val green6ACCB5: ComposeColor = ComposeColor(0xFF6ACCB5)
    val green82E9D3: ComposeColor = ComposeColor(0xFF82E9D3)
    val greenDCF8F2: ComposeColor = ComposeColor(0xFFDCF8F2)
    private val teal006989: ComposeColor = ComposeColor(0xFF006989)
    private val green33CE59: ComposeColor = ComposeColor(0xFF33CE59)
    private val green93F01C: ComposeColor = ComposeColor(0xFF93F01C)
    private val blue007AFF: ComposeColor = ComposeColor(0xFF007AFF)
    private val blue7FC8F8: ComposeColor = ComposeColor(0xFF7FC8F8)
    val blueDCEFF8: ComposeColor = ComposeColor(0xFFDCEFF8)
    private val pinkC8567C: ComposeColor = ComposeColor(0xFFC8567C)
    private val pinkE47783: ComposeColor = ComposeColor(0xFFE47783)
    private val pinkFA88BB: ComposeColor = ComposeColor(0xFFFA88BB)
    private val lilacF0D3F7: ComposeColor = ComposeColor(0xFFF0D3F7)
    private val pinkF4E0E6: ComposeColor = ComposeColor(0xFFF4E0E6)
    private val pinkFCF5F7: ComposeColor = ComposeColor(0xFFFCF5F7)
    val purple571ADA: ComposeColor = ComposeColor(0xFF571ADA)
    private val purple9D8DF1: ComposeColor = ComposeColor(0xFF9D8DF1)
    private val orangeED7C3C: ComposeColor = ComposeColor(0xFFED7C3C)
    private val orangeF4AA7E: ComposeColor = ComposeColor(0xFFF4AA7E)
    private val beigeF1DABF: ComposeColor = ComposeColor(0xFFF1DABF)
    private val beigeFFEEE2: ComposeColor = ComposeColor(0xFFFFEEE2)
    private val yellowFFD275: ComposeColor = ComposeColor(0xFFFFD275)
    private val yellowF7E733: ComposeColor = ComposeColor(0xFFF7E733)
    private val yellowFFF6D1: ComposeColor = ComposeColor(0xFFFFF6D1)
    val black: ComposeColor = ComposeColor(0xFF000000)
    /**
     * Alpha 0x99 is 153 of 255, the 60% opacity the name gives.
     */
    val blackAlpha60: ComposeColor = ComposeColor(0x99000000)
    private val whiteAlpha60: ComposeColor = ComposeColor(0x99FFFFFF)
    /**
     * Alpha 0x33 is 51 of 255, which gives 20% opacity.
     */
    val gray8B9AB5Alpha20: ComposeColor = ComposeColor(0x338B9AB5)
    val gray282828Alpha12: ComposeColor = ComposeColor(0x1F282828)
    private val grayE8EBF0: ComposeColor = ComposeColor(0xFFE8EBF0)
    val navy00002A: ComposeColor = ComposeColor(0xFF00002A)
    /**
     * Same ARGB value as the new mint colour, but fixed, so it ignores the configuration flag.
     */
    val cyan00FFE0: ComposeColor = ComposeColor(0xFF00FFE0)
    /**
     * Alpha 0x1F is 31 of 255, about 12% opacity, in the 0xAARRGGBB form the other entries use.
     */
    val gray2626261F: ComposeColor = ComposeColor(0x1F262626)
}
