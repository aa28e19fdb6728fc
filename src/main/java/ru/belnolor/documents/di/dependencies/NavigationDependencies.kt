/*
 * Registers the documents router as a singleton. It also adds the coordinator definitions from
 * CoordinatorDependencies under the DocumentsPath type qualifier, and the view model resolves its
 * coordinator by that same qualifier.
 */
package ru.belnolor.documents.di.dependencies

import androidx.fragment.app.FragmentActivity
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.documents.navigation.DocumentsPath
import ru.belnolor.documents.navigation.DocumentsRouter
import ru.belnolor.documents.navigation.DocumentsRouterImpl

internal object NavigationDependencies {

    /**
     * The activity provider is called only when the router singleton is first resolved, and the
     * cast throws ClassCastException if it returns anything other than a FragmentActivity.
     */
    private fun Scope.createRouter(activity: () -> Any): DocumentsRouter = DocumentsRouterImpl(
        activity = activity() as FragmentActivity
    )

    fun registerNavigationDefinitions(module: Module, activity: () -> Any): KoinDefinition<*> {
        module.single { createRouter(activity) }
        return CoordinatorDependencies.registerDependencies(module, TypeQualifier(DocumentsPath::class))
    }
}
