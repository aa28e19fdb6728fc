package ru.belnolor.settings

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import ru.belnolor.app.AppJobRule
import kotlin.reflect.KClass

/**
 * The app's start built these singles (the profile repository, offline mode's heartbeat) over the
 * APIs it made on the configured address, and they keep those: drops them, so they are built again
 * on the job rule's server, as the rule does for the APIs themselves.
 */
@OptIn(KoinInternalApi::class)
internal fun AppJobRule.rebuildOnServer(vararg types: KClass<*>) = GlobalContext.get().instanceRegistry.instances.values
    .filter { it.beanDefinition.primaryType in types || it.beanDefinition.secondaryTypes.any { type -> type in types } }
    .forEach { it.dropAll() }
