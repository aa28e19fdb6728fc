package ru.belnolor.deli_dgis.compose

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.belnolor.deli_dgis.DGisMapHelper
import ru.belnolor.deli_dgis.di.createComposeMapController
import ru.belnolor.deli_dgis.di.createMapObjectStore
import ru.belnolor.deli_dgis.di.createMapOptions
import ru.belnolor.deli_dgis.di.toLocales
import ru.belnolor.util.android.extensions.openLink
import ru.alneria.sdk.compose.map.MapComposableState
import ru.alneria.sdk.map.Map
import ru.alneria.sdk.platform.PlatformGlobal

/**
 * Состояние [DGisMap].
 *
 * @param uiData UI-данные для инициализации компонента. Например, начальное состояние.
 * @param context контекст Android
 * @param lifecycleOwner владелец жизненного цикла Android
 * @param scope скоуп корутин
 * @param dependencies зависимости
 */
class DGisMapState internal constructor(
    private val uiData: DGisMapUiData,
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val scope: CoroutineScope,
    private val dependencies: DGisMapDependencies,
) {
    val mapState = MapComposableState(createMapOptions(uiData.style, uiData.renderMode))

    /**
     * Инструмент управления картой и логикой слоев.
     */
    var helper: DGisMapHelper? by mutableStateOf(value = null, policy = structuralEqualityPolicy())
        /**
         * Only setupMap assigns it, so it stays null until the first map arrives; being Compose
         * state, readers recompose when it changes.
         */
        private set

    /**
     * Rect.Zero until the first layout pass calls setViewportRect.
     */
    private var viewportRect = Rect.Zero

    init {
        // The override goes through the SDK context from dependencies, not through the map.
        PlatformGlobal
            .getLocaleManager(dependencies.dGisContext)
            .overrideLocales(uiData.locales)

        // The opener is always installed, but it opens the link only when isLogoClickable is true
        // and otherwise does nothing.
        mapState.setCopyrightUriOpener { uri ->
            if (uiData.isLogoClickable) context.openLink(uri)
        }

        // Runs after mapState, helper and viewportRect are initialised, since setupMap reads them.
        subscribeOnMap()
    }

    /**
     * Установить границы области видимости с помощью механизма Compose.
     */
    fun setViewportRect(rect: Rect) {
        // This is a plain field rather than Compose state, because the controller reads it through
        // a lambda at call time.
        this.viewportRect = rect
    }

    /**
     * Настроить карту и её помощников.
     */
    private fun setupMap(map: Map) {
        // Если он не кликабелен, то нельзя обрабатывать события нажатий и перемещений карты
        if (!uiData.isClickable) map.isInteractive = false

        // Passing a lambda instead of the current value lets the controller see later viewport
        // updates.
        val mapController = createComposeMapController(mapState) { viewportRect }
        val mapObjectStore = createMapObjectStore(dependencies.dGisContext, uiData.sources)
        // Each emitted map replaces the previous helper with one bound to that map.
        helper = DGisMapHelper(
            context,
            dependencies.dGisContext,
            map,
            mapController,
            uiData.sources,
            lifecycleOwner.lifecycle,
            dependencies.deliLocationProvider,
            uiData.isMyLocationCheckEnabled,
            mapObjectStore
        )
    }

    /**
     * Подписаться на изменение объекта карты.
     */
    private fun subscribeOnMap() {
        // Null emissions are dropped, and collection lasts as long as the scope from
        // rememberCoroutineScope.
        mapState.map
            .filterNotNull()
            .onEach { map -> setupMap(map) }
            .launchIn(scope)
    }
}

/**
 * Состояние [DGisMap]. Сохраняется между рекомпозициями.
 *
 * @see DGisMapState
 */
@Composable
fun rememberDGisMapState(data: DGisMapUiData): DGisMapState {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val dependencies = LocalDGisMapDependencies.current
    val scope = rememberCoroutineScope()
    // Keyed only on data, so an equal DGisMapUiData reuses the state and a changed one builds a
    // new state with its own subscription; changes to context, lifecycle owner or dependencies
    // alone keep the old instance.
    val state = remember(data) {
        DGisMapState(
            uiData = data,
            context = context,
            lifecycleOwner = lifecycleOwner,
            scope = scope,
            dependencies = dependencies,
        )
    }
    return state
}
