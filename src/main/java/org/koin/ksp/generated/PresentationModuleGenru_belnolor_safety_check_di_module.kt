/*
 * Registers the safety dialog action handler, action factory and UI factory as Koin singletons,
 * resolving their constructor arguments by type; the PresentationModule extension ignores its
 * receiver and returns the builder's module.
 */
package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import ru.belnolor.safety_check.di.module.PresentationModule
import ru.belnolor.safety_check.ui.SafetyDialogActionFactory
import ru.belnolor.safety_check.ui.SafetyDialogActionHandler
import ru.belnolor.safety_check.ui.SafetyDialogActionHandlerImpl
import ru.belnolor.safety_check.ui.SafetyDialogUiFactory
import ru.belnolor.safety_check.ui.SafetyDialogUiFactoryImpl

private fun Module.defineSafetyCheckBeans() {
    // Injecting SafetyDialogActionHandler yields this same singleton through the bind.
    single<SafetyDialogActionHandlerImpl> { SafetyDialogActionHandlerImpl() } bind (SafetyDialogActionHandler::class)
    single<SafetyDialogActionFactory> { SafetyDialogActionFactory(get()) }
    single<SafetyDialogUiFactoryImpl> { SafetyDialogUiFactoryImpl(get(), get(), get()) } bind (SafetyDialogUiFactory::class)
}

public fun PresentationModule.safetyCheckKoinModule(): Module {
    return buildSafetyCheckKoinModule()
}

public fun buildSafetyCheckKoinModule(): Module {
    return module {
        defineSafetyCheckBeans()
    }
}
