/*
 * Builds the real filters screen through the app's dependency graph, which AppJobRule provides
 * under DeliApp, the way the cars screen builds it. The test publishes one class and two models,
 * creates the fragment opened on that class, shows it, and checks that both model names appear
 * among the texts on screen.
 */
package ru.belnolor.search

import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.app.providers.network.ApiUrlProviderImpl
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.car.shownTexts
import ru.belnolor.cars.domain.entity.CarClass
import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.cars.domain.entity.ClassId
import ru.belnolor.cars.domain.entity.ModelId
import ru.belnolor.cars.domain.interactor.CarsClassesPublisher
import ru.belnolor.cars.domain.interactor.CarsModelsPublisher
import ru.belnolor.cars.navigation.builder.FiltersFragmentFromCarsBuilder
import ru.belnolor.search.navigation.DeliSearchStartParams

/** The search with its filters, built as the cars screen builds it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class SearchJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the search opened on a class's filter lists the region's models of that class`() {
        // What the cars screen published from the server's catalogue.
        val comfort = CarClass("comfort", "Comfort", true)
        // The classes and models are published before the fragment is created, so the screen finds
        // them when it first reads them.
        job.get<CarsClassesPublisher>().setClasses(mapOf(ClassId("comfort") to comfort))
        job.get<CarsModelsPublisher>().publishModels(
            mapOf(
                ModelId("rio") to CarModel(id = "rio", name = "Kia Rio", carClass = comfort),
                ModelId("polo") to CarModel(id = "polo", name = "VW Polo", carClass = comfort),
            ),
        )
        // Destination.Filters carries the class id the filter opens on.
        val fragment = job.get<FiltersFragmentFromCarsBuilder>()
            .createFragment(DeliSearchStartParams(DeliSearchStartParams.Destination.Filters("comfort")))
        // shownTexts collects the texts in the shown window's view tree; its string form serves as
        // the failure message below.
        val shown = shownTexts(job.show(fragment).window.decorView)

        assertTrue(shown.toString(), "Kia Rio" in shown && "VW Polo" in shown)
    }
}
