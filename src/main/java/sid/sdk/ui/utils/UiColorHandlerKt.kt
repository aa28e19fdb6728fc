/*
 * Decides whether the UI is dark by combining the user's UIColorMode from the session store with
 * the system night mode. isDarkTheme is the Compose form: it collects the mode as state, so
 * callers recompose when the mode changes. isDarkThemeClassic reads the mode's current value and
 * the Context configuration once per call, for code outside Compose such as getColorByTheme. The
 * Context and the storage both come lazily from Koin and throw if the library is not initialized.
 */
package sid.sdk.ui.utils

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import kotlin.LazyThreadSafetyMode
import org.koin.generated.DefaultKy.ElkInitGuard
import org.koin.generated.DefaultKy.ElkKoinHolder
import org.koin.generated.DefaultKy.ElkRamStorage
import org.koin.generated.DefaultKy.ElkSessionStore
import sid.sdk.ui.models.root.UIColorMode

/**
 * Cached after the first successful lookup, so every later read of isDarkThemeClassic uses this
 * same Context's configuration.
 */
private val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    check(!ElkInitGuard.isNotInitialized()) {
        "Используйте SID.Initializer.initialize(application: Application, clientId: String) для инициализации библиотеки, прежде чем использовать методы."
    }
    ElkKoinHolder.getKoin()?.getOrNull<Context>()
        ?: error("Класс ${Context::class.java} не инициализирован.}")
}

private val uiRamStorage: ElkRamStorage by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    check(!ElkInitGuard.isNotInitialized()) {
        "Используйте SID.Initializer.initialize(application: Application, clientId: String) для инициализации библиотеки, прежде чем использовать методы."
    }
    ElkKoinHolder.getKoin()?.getOrNull<ElkRamStorage>()
        ?: error("Класс ${ElkRamStorage::class.java} не инициализирован.}")
}

@Composable
fun isDarkTheme(): Boolean = when ((uiRamStorage as ElkSessionStore).colorMode.collectAsState().value) {
    UIColorMode.AUTO -> isSystemInDarkTheme()
    UIColorMode.DARK -> true
    UIColorMode.LIGHT -> false
}

/**
 * The system night flag only matters for AUTO, while DARK and LIGHT override it. For example,
 * night YES with LIGHT gives false, and night NO with AUTO gives false. Nothing here observes
 * changes, so callers must read it again to see a new mode.
 */
val isDarkThemeClassic
    get() = when (context.resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK) {
        Configuration.UI_MODE_NIGHT_YES -> {
            when ((uiRamStorage as ElkSessionStore).colorMode.value) {
                UIColorMode.AUTO,
                UIColorMode.DARK -> true

                UIColorMode.LIGHT -> false
            }
        }

        else -> {
            when ((uiRamStorage as ElkSessionStore).colorMode.value) {
                UIColorMode.AUTO,
                UIColorMode.LIGHT -> false

                UIColorMode.DARK -> true
            }
        }
    }
