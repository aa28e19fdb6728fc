/*
 * Builds BankCardAddViewModel over a real BankCardsRepoImpl whose Retrofit API points at a
 * MockWebServer, recording coordinator paths and view commands in lists. onInit asks the server to
 * start an add, and the reply becomes a StartPayment command carrying the bank's URL. submitCard
 * takes the bank's return URL and calls the finish endpoint with the extracted order id. The next
 * queued reply is a card list, and the flow ends by navigating Up. The last test calls
 * BankCardAddEntityMapper.extractOrderId on its own.
 */
package ru.belnolor.bank_cards

import android.os.Looper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.bank_cards.data.api.BankCardsApi
import ru.belnolor.bank_cards.data.interactor.BankCardsChangeInteractorImpl
import ru.belnolor.bank_cards.data.interactor.BankCardsDataInteractorImpl
import ru.belnolor.bank_cards.data.interactor.BankCardsInteractorImpl
import ru.belnolor.bank_cards.data.mapper.BankCardAddEntityMapper
import ru.belnolor.bank_cards.data.mapper.BankCardsEntityMapper
import ru.belnolor.bank_cards.data.repo.BankCardsRepoImpl
import ru.belnolor.bank_cards.navigation.bank_cards.BankCardsPath
import ru.belnolor.bank_cards.presentation.add.BankCardAddViewCommand
import ru.belnolor.bank_cards.presentation.add.BankCardAddViewModel
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.payments.PaymentsFixtures

/** Adding a card: the bank's page is opened, and the page's return address finishes the add by its order. */
@RunWith(RobolectricTestRunner::class)
class BankCardAddViewModelTest {

    private val server = MockWebServer().apply { start() }
    private val repo = BankCardsRepoImpl(
        Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(BankCardsApi::class.java),
        BankCardsEntityMapper(),
    )
    /**
     * One change interactor instance is shared by BankCardsInteractorImpl and the view model.
     */
    private val changes = BankCardsChangeInteractorImpl()
    private val paths = mutableListOf<BankCardsPath>()
    private val commands = mutableListOf<BankCardAddViewCommand>()

    private val viewModel = BankCardAddViewModel(
        dispatchersProvider = PaymentsFixtures.mainDispatchers,
        bankCardsInteractor = BankCardsInteractorImpl(repo, changes),
        errorUiMapper = PaymentsFixtures.errorUiMapper(RuntimeEnvironment.getApplication()),
        entityMapper = BankCardAddEntityMapper(),
        coordinator = object : Coordinator<BankCardsPath> {
            // Every navigation request is recorded instead of performed, so the test can compare
            // the whole sequence.
            override fun navigate(routingObject: BankCardsPath) {
                paths += routingObject
            }
        },
        changeInteractor = changes,
        dataInteractor = BankCardsDataInteractorImpl(repo),
        coroutineRunner = PaymentsFixtures.coroutineRunner(),
    ).apply { commandEvent.observeForever { commands += it } }

    @After
    fun tearDown() = server.shutdown()

    private fun awaitMain(done: () -> Boolean) {
        // It tries at most 250 times with 20 ms pauses, about five seconds. On timeout it returns
        // quietly, leaving the assertions after it to fail.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun `the bank's page opens, and its return address adds the card by the order it names`() {
        // This reply answers the start-add request made by onInit.
        server.enqueue(MockResponse().setBody("""{"redirectUrl":"https://bank.localhost/form"}"""))
        viewModel.onInit()
        awaitMain { commands.isNotEmpty() }
        assertEquals("https://bank.localhost/form", (commands.single() as BankCardAddViewCommand.StartPayment).startUrl)

        // MockWebServer answers in queue order: "{}" goes to the finish call, and the card list
        // goes to the request after it.
        server.enqueue(MockResponse().setBody("{}"))
        server.enqueue(MockResponse().setBody("""{"cards":[{"id":"9","pan":"**9","title":"new","is_main":1,"type":"card"}]}"""))
        // The URL holds both orderId=ord-1 and mdOrder=md-9.
        viewModel.submitCard("https://deli.localhost/cards/done?orderId=ord-1&mdOrder=md-9&lang=ru")
        awaitMain { paths.isNotEmpty() }

        // The start-add request is taken off first, so the next takeRequest returns the finish
        // call.
        server.takeRequest()
        // mdOrder md-9 is sent, not orderId ord-1.
        assertEquals("/api/v1/bank-cards/add/finish?orderId=md-9", server.takeRequest().path)
        assertEquals(listOf<BankCardsPath>(BankCardsPath.Up), paths)
        // The loading flag is cleared once the add has finished.
        assertEquals(false, viewModel.stateLiveData.value!!.loading)
    }

    @Test
    fun `the order is read from orderId when the bank's mdOrder is absent, and is empty when neither is there`() {
        val mapper = BankCardAddEntityMapper()
        assertEquals("ord-1", mapper.extractOrderId("https://deli.localhost/done?orderId=ord-1"))
        // mdOrder wins here even though orderId comes after it in the query.
        assertEquals("md-2", mapper.extractOrderId("https://deli.localhost/done?x=1&mdOrder=md-2&orderId=o"))
        // With no query at all the result is the empty string, not null.
        assertEquals("", mapper.extractOrderId("https://deli.localhost/done"))
    }
}
