/*
 * Builds a Koin application that declares the rent invoice's data dependencies next to the
 * challenge shaker's network module, and checks that each decodes its own typed blocks from that
 * one start. The first module supplies a GsonProvider and the mappers the invoice mapper needs,
 * then lets DomainDependencies register the invoice's data declarations. The second module
 * declares the shaker's network under its own qualifier, with the factories it keeps in
 * shakerFactories. The first test reads an invoice response through the invoice's
 * SerializersModule and maps it to domain items. The second builds the shaker's Gson from the
 * provider and compares it with the invoice's Gson.
 */
package ru.belnolor.rent.invoice

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapterFactory
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.challenge_shaker.data.ChallengeShakerItemsAdapterProvider
import ru.belnolor.challenge_shaker.data.dto.modules.PromoModuleDto
import ru.belnolor.common.data.dto.SpaceItemDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.HeaderDtoMapper
import ru.belnolor.components.data.mapper.SizeDtoMapper
import ru.belnolor.components.di.CommonActionsAdapterProvider
import ru.belnolor.components.di.CommonTypedItemsAdapterProvider
import ru.belnolor.feedback_rate.data.mapper.FeedbackRateDtoMapper
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.network.gson.GsonProvider
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.rent.invoice.data.dto.RentInvoiceDataResponse
import ru.belnolor.rent.invoice.data.mapper.RentInvoiceDtoMapper
import ru.belnolor.rent.invoice.di.dependencies.DomainDependencies
import ru.belnolor.rent.invoice.domain.entity.RentInvoiceItem

/**
 * The rent invoice's data module: the invoice screen's response (invoice rows, promo vouchers)
 * decodes through the module's own Gson and serializers. The challenge shaker names a block
 * "promo" too; both modules are declared in one Koin start and each decodes its own.
 */
@RunWith(RobolectricTestRunner::class)
class RentInvoiceDataTest {

    /**
     * The Robolectric application, handed to the module mapper built from the fixtures.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val gson = Gson()
    /**
     * One action mapper instance is shared by its Koin single, the button mapper and the module
     * mapper, so all of them map actions the same way.
     */
    private val actionMapper = PaymentsFixtures.actionDtoMapper(gson)

    /**
     * This property must stay above koin because properties initialise in declaration order. This
     * emptyList runs first, so the list assigned while the second module is built is kept. Placed
     * after koin, it would reset the list to empty, and the second test would build the shaker's
     * Gson without the shaker's factory.
     */
    private var shakerFactories: List<TypeAdapterFactory> = emptyList()

    /**
     * The module lambdas run while this property initialises, so every single is declared, and
     * shakerFactories is filled, by the time the class is constructed. The singles themselves are
     * created on their first get.
     */
    private val koin = koinApplication {
        modules(
            module {
                // As the app's Gson provider: the shared factories first, then the module's own.
                single<GsonProvider> {
                    object : GsonProvider {
                        /**
                         * Every Gson it creates carries the shared typed-items and actions
                         * factories plus the caller's list. Gson asks later-registered factories
                         * first, so for a type claimed both by a shared factory and by a caller's
                         * factory, the caller's one wins.
                         */
                        override fun createGson(typeFactories: List<TypeAdapterFactory>, isSerializeNullsEnabled: Boolean): Gson =
                            GsonBuilder().apply {
                                registerTypeAdapterFactory(CommonTypedItemsAdapterProvider.typedItemsAdapterFactory)
                                registerTypeAdapterFactory(CommonActionsAdapterProvider.getActionsAdapterFactory())
                                typeFactories.forEach { registerTypeAdapterFactory(it) }
                            }.create()
                    }
                }
                single { actionMapper }
                single { ButtonDtoMapper(actionMapper) }
                single { PaymentsFixtures.moduleDtoMapper(context, gson, actionMapper) }
                single { HeaderDtoMapper(SizeDtoMapper()) }
                single { FeedbackRateDtoMapper() }
                single { PaymentsFixtures.toastNotificationDtoMapper(gson) }
                // Registers the invoice's data declarations into this same module, where they can
                // resolve the mappers and the GsonProvider declared above.
                DomainDependencies.registerData(this)
            },
            // What the challenge shaker's module declares for its network.
            module {
                // Kept in a property so the second test can pass this exact list to createGson, as
                // the shaker's network declaration receives it.
                shakerFactories = listOf(ChallengeShakerItemsAdapterProvider.createAdapterFactory())
                NetworkDependencies.declareNetworkModule(
                    module = this,
                    qualifier = NetworkQualifiers.challengeShakerQualifier,
                    additionalFactories = shakerFactories,
                )
            },
        )
    }.koin

    /**
     * One invoice block with a default row and a total row, then one promo block holding a
     * voucher. The root carries no shouldLoadMap key.
     */
    private val invoiceJson = """
        {"success": true, "data": {
          "header": {"title": "Ride finished"},
          "items": [
            {"type": "invoice", "items": [
              {"type": "default", "texts": {"start": "Ride", "end": "200"}},
              {"type": "total", "texts": {"start": "Total", "end": "250"}}]},
            {"type": "promo", "items": [{"type": "voucher", "title": "Next ride", "code": "A1"}]}]}}
    """.trimIndent()

    /**
     * The Json is configured like a network reader: unknown keys are skipped, and absent nullable
     * fields decode as null. The serializer for RentInvoiceDataResponse is looked up contextually
     * in the invoice's module, and the !! throws NullPointerException if that module has no entry
     * for it. The test expects block order kept, so index 0 is the invoice and 1 the promo, and it
     * expects shouldLoadMap to be false although the JSON never sends it.
     */
    @Test
    fun `the invoice's rows and promo voucher decode through the invoice module`() {
        val qualifier = NetworkQualifiers.rentInvoiceQualifier
        // As the app's network Json reads responses.
        val json = Json {
            ignoreUnknownKeys = true
            explicitNulls = false
            serializersModule = koin.get<SerializersModule>(qualifier)
        }
        val response = json.decodeFromString(
            json.serializersModule.getContextual(RentInvoiceDataResponse::class)!!,
            invoiceJson,
        )
        val data = koin.get<RentInvoiceDtoMapper>().mapData(response)

        assertEquals("Ride finished", data.header?.title)
        val invoice = data.blocks[0] as RentInvoiceItem.Invoice
        assertEquals(listOf("200", "250"), invoice.items.map { it.texts.end })
        assertEquals(RentInvoiceItem.Invoice.Item.Type.Total, invoice.items.last().type)
        val voucher = (data.blocks[1] as RentInvoiceItem.Promo).items.single() as RentInvoiceItem.Promo.Item.Voucher
        assertEquals("A1", voucher.code)
        assertEquals(false, data.shouldLoadMap)
    }

    /**
     * Both Gson instances come out of one Koin start. The shaker's is created from the provider
     * with shakerFactories and must turn a "promo" object into the shaker's PromoModuleDto. The
     * cast throws ClassCastException if another adapter claimed that type. The invoice's Gson must
     * still turn a "space" object into the shared SpaceItemDto.
     */
    @Test
    fun `the challenge shaker's promo block still decodes in the same start`() {
        // The shaker's Retrofit builds its Gson from the provider with the factories it declared.
        val shakerGson = koin.get<GsonProvider>().createGson(shakerFactories, false)
        val invoiceGson = koin.get<Gson>(NetworkQualifiers.rentInvoiceQualifier)

        val shakerPromo = shakerGson.fromJson("""{"type": "promo", "code": "B2"}""", TypedModuleDto::class.java)
        assertEquals("B2", (shakerPromo as PromoModuleDto).code)
        // The invoice's Gson keeps the shared blocks in its own copy.
        assertTrue(invoiceGson.fromJson("""{"type": "space"}""", TypedModuleDto::class.java) is SpaceItemDto)
    }
}
