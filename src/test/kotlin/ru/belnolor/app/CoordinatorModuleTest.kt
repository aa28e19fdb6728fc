package ru.belnolor.app

import androidx.fragment.app.Fragment
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import ru.belnolor.app.di.CoordinatorModule
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.kyc.di.dependencies.NavigationDependencies
import ru.belnolor.kyc.navigation.KycPath

/**
 * A screen's Koin module is loaded when the screen opens and unloaded when it closes; the path's
 * coordinator it hands out is the app's one (CoordinatorModule), so a screen opened again, and
 * anything still holding the coordinator, work on the same instance.
 */
class CoordinatorModuleTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun `a screen's coordinator outlives the screen's module`() {
        val koin = startKoin { modules(CoordinatorModule.buildModule()) }.koin
        val screen = module { with(NavigationDependencies) { registerDefinitions { Fragment() } } }
        val qualifier = TypeQualifier(KycPath::class)

        koin.loadModules(listOf(screen))
        val first = koin.get<Coordinator<KycPath>>(qualifier)
        koin.unloadModules(listOf(screen))
        koin.loadModules(listOf(screen))

        assertSame(first, koin.get<PathDispatcher<KycPath>>(qualifier))
    }
}
