/*
 * Resolves the color to draw with under the SDK theme. An explicit color argument always wins.
 * Otherwise the session settings' dark or light theme color is picked by isDarkThemeClassic, and
 * the resource default fills in whichever side is null.
 */
package sid.sdk.ui.utils

import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import kotlin.LazyThreadSafetyMode
import org.koin.generated.DefaultKy.ElkInitGuard
import org.koin.generated.DefaultKy.ElkKoinHolder
import org.koin.generated.DefaultKy.ElkRamStorage
import org.koin.generated.DefaultKy.ElkSessionStore
import sid.sdk.auth.R

/**
 * Resolved from Koin once, on first use, then cached. It throws if the library has not been
 * initialized or Koin holds no ElkRamStorage.
 */
private val uiRamStorage: ElkRamStorage by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    check(!ElkInitGuard.isNotInitialized()) {
        "Используйте SID.Initializer.initialize(application: Application, clientId: String) для инициализации библиотеки, прежде чем использовать методы."
    }
    ElkKoinHolder.getKoin()?.getOrNull<ElkRamStorage>()
        ?: error("Класс ${ElkRamStorage::class.java} не инициализирован.}")
}

fun Context.getColorByTheme(@ColorInt color: Int? = null): Int {
    val defaultColor = ContextCompat.getColor(this, R.color.default_theme_color)
    val themeData = (uiRamStorage as ElkSessionStore).settings().theme.themeColor

    val dark = themeData.dark ?: defaultColor
    val light = themeData.light ?: defaultColor
    val darkThemeClassic = isDarkThemeClassic

    // For example, with color null, isDarkThemeClassic true and themeData.dark null, the result is
    // the default_theme_color resource.
    return color ?: when (darkThemeClassic) {
        true -> dark
        false -> light
    }
}
