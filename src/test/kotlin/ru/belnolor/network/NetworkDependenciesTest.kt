/*
 * Builds its own Koin container with fake providers for what the network module needs, declares
 * that module under the "cars" qualifier and calls a Retrofit API made from it. Each request
 * passes through the interceptors that the providers hand out. It ends at an interceptor that
 * answers by itself and records the request, so the test can check the URL and headers. The
 * decoded response then goes through the response validator. For the case the validator rejects,
 * the error converter processor supplies the exception that reaches the caller.
 */
package ru.belnolor.network

import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapterFactory
import kotlinx.coroutines.runBlocking
import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.network.converters.ErrorConverterProcessor
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.network.gson.GsonProvider
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.network.interceptors.AuthInterceptorProvider
import ru.belnolor.network.interceptors.BaseInterceptorsProvider
import ru.belnolor.network.interceptors.FeatureHeaderInterceptorsProvider
import ru.belnolor.network.interceptors.LogInterceptorsProvider
import ru.belnolor.network.interceptors.UrlInterceptorProvider
import ru.belnolor.network.interceptors.domain.DomainHeaderInterceptorProvider
import ru.belnolor.network.providers.OkHttpProvider
import ru.belnolor.ssl.DeliSslPinningProvider

class NetworkDependenciesTest {

    /**
     * A data class compares by its fields, so assertEquals can match a decoded response against an
     * expected value; ok is the field the validator reads.
     */
    data class Car(val id: String, val ok: Boolean)

    /**
     * The call is a suspend function, so the test runs it inside runBlocking; the id becomes the
     * last path segment, which is what the answering interceptor reads back.
     */
    interface CarsApi {
        @GET("cars/{id}")
        suspend fun car(@Path("id") id: String): Car
    }

    /**
     * Having its own class lets assertSame on the exact class show that this converter produced
     * the error, not some wrapper or other exception.
     */
    private class Rejected : RuntimeException()

    /**
     * Filled by the answering interceptor in arrival order; JUnit makes a new test instance for
     * each test, so the list starts empty every time.
     */
    private val received = mutableListOf<Request>()

    // The last interceptor of the chain plays the server
    private val server = Interceptor { chain ->
        val request = chain.request()
        /**
         * Recorded before answering, so the test sees the request as the earlier interceptors left
         * it.
         */
        received += request
        /**
         * For a request to cars/7 this gives "7"; only the id "broken" is answered with ok set to
         * false.
         */
        val id = request.url.pathSegments.last()
        /**
         * chain.proceed is never called, so no connection is opened and no interceptor placed
         * after this one runs; for id "7" the body is {"id":"7","ok":true}.
         */
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body("""{"id":"$id","ok":${id != "broken"}}""".toResponseBody("application/json".toMediaType()))
            .build()
    }

    /**
     * Request.Builder.header replaces any earlier value of the same name, so when two of these
     * interceptors set one header, the one that runs later decides what the answering interceptor
     * records.
     */
    private fun header(name: String, value: String) =
        Interceptor { it.proceed(it.request().newBuilder().header(name, value).build()) }

    /**
     * koinApplication builds a container that is not made the global one, so each test instance
     * gets its own and nothing has to be stopped afterwards.
     */
    private val koin = koinApplication {
        modules(module {
            // isDebugBuild false is the release case that the missing Log header in the test
            // depends on.
            single<AppInfoProvider> {
                object : AppInfoProvider {
                    override val versionCode = 1
                    override val environment = Environment("https://api.test/", "https://chat.test/")
                    override val isDebugBuild = false
                    override val versionName = "1.0"
                    override val applicationId = "app"
                }
            }
            single<ApiUrlProvider> {
                object : ApiUrlProvider {
                    /**
                     * Returns its argument unchanged, with null turned into an empty string.
                     */
                    override fun resolveUrl(url: String?) = url.orEmpty()
                    override fun getBffServiceUrl(bffServiceName: String) = "https://bff.test/$bffServiceName/"
                    override val bffUrl = "https://bff.test/"
                    override val apiUrl = "https://api.test/"
                }
            }
            single<ResponseValidator> {
                object : ResponseValidator {
                    /**
                     * For Car("broken", false) this gives false != false, so the response is
                     * invalid; for anything that is not a Car, the cast gives null, null != false
                     * is true, and the response passes.
                     */
                    override fun isValid(response: Any?) = (response as? Car)?.ok != false
                }
            }
            single {
                // Its accepts always returns false, so this converter is never the one picked.
                val none = object : ErrorConverterProcessor.ErrorConverter<Any>() {
                    override fun accepts(response: Any) = false
                    override fun createError(response: Any) = IllegalStateException()
                }
                // This one keeps the base class's accepts; it is the only converter that creates
                // Rejected, so the Rejected the test expects can only come from it.
                val rejected = object : ErrorConverterProcessor.ErrorConverter<Any>() {
                    override fun createError(response: Any) = Rejected()
                }
                ErrorConverterProcessor(rejected, none, none)
            }
            // Ignores both the factories and the null flag; a plain Gson is enough to read Car's
            // two fields.
            single<GsonProvider> {
                object : GsonProvider {
                    override fun createGson(typeFactories: List<TypeAdapterFactory>, isSerializeNullsEnabled: Boolean) =
                        GsonBuilder().create()
                }
            }
            // As a factory, a new OkHttpProvider is made on each lookup; the bare get() arguments
            // are filled by Koin from the singles declared above, matched by parameter type.
            factory {
                OkHttpProvider(
                    get(),
                    object : SslCertificateProvider {
                        // Each call opens a new stream over the PEM text, so repeated reads start
                        // at its beginning.
                        override fun openCertificateStream() = CERTIFICATE.byteInputStream()
                    },
                    DeliSslPinningProvider(),
                    get(),
                    object : UrlInterceptorProvider {
                        override fun getUrlInterceptor(): Interceptor? = null
                    },
                    object : AuthInterceptorProvider {
                        override fun getAuthInterceptor() = header("Authorization", "token")
                    },
                    object : BaseInterceptorsProvider {
                        // This list's Platform header runs after the domain header interceptor, so
                        // it overwrites "domain" with "android"; the answering interceptor comes
                        // last, and the chain stops there.
                        override fun getBaseInterceptors() = listOf(header("Platform", "android"), server)
                    },
                    object : LogInterceptorsProvider {
                        override fun getLogInterceptors() = listOf(header("Log", "on"))
                    },
                    object : DomainHeaderInterceptorProvider {
                        override fun getDomainHeaderInterceptor() = header("Platform", "domain")
                    },
                    object : FeatureHeaderInterceptorsProvider {
                        override fun getFeatureHeaderInterceptors() = listOf(header("Feature", "chat"))
                    },
                    object : CertificatePinnerProvider {
                        // OkHttp's DEFAULT pinner holds no pins.
                        override fun getCertificatePinner() = CertificatePinner.DEFAULT
                    },
                )
            }
            // The Retrofit instance and its dependencies are declared under this qualifier, so the
            // test must look them up with the same name.
            NetworkDependencies.declareNetworkModule(this, qualifier = named("cars"))
        })
    }.koin

    @Test
    fun `a feature's api goes through the provider interceptors and the response validator`() = runBlocking {
        val api = koin.get<Retrofit>(named("cars")).create(CarsApi::class.java)

        assertEquals(Car("7", true), api.car("7"))
        // single() fails on zero requests or on more than one, so the call must reach the
        // answering interceptor exactly once.
        val request = received.single()
        // The base URL joined with the "cars/{id}" path and id 7.
        assertEquals("https://api.test/cars/7", request.url.toString())
        assertEquals("token", request.header("Authorization"))
        assertEquals("chat", request.header("Feature"))
        // Base interceptors come after the domain header one; the log one is left out of release
        assertEquals("android", request.header("Platform"))
        assertEquals(null, request.header("Log"))

        // runCatching catches what the suspend call throws: the answer for "broken" has ok false,
        // which the validator rejects.
        val error = runCatching { api.car("broken") }.exceptionOrNull()
        // Comparing the javaClass with assertSame demands exactly Rejected, not a subclass or a
        // wrapping exception.
        assertSame(Rejected::class.java, error?.javaClass)
    }

    private companion object {
        /**
         * PEM text served by the certificate provider; trimIndent strips the shared indent, so the
         * BEGIN and END lines start at column zero, as PEM readers expect.
         */
        val CERTIFICATE = """
            -----BEGIN CERTIFICATE-----
            MIIBejCCASGgAwIBAgIUCIAoP86fpyJ5MAk5iukm7v0sxEwwCgYIKoZIzj0EAwIw
            EzERMA8GA1UEAwwIYXBpLnRlc3QwHhcNMjYxMjE0MTE1ODMwWhcNMzYxMjExMTE1
            ODMwWjATMREwDwYDVQQDDAhhcGkudGVzdDBZMBMGByqGSM49AgEGCCqGSM49AwEH
            A0IABAJuTJUyYksAmavkx3g2IA0cAV4AxjiPsbtLi2JM1VueW3+8ZH7QUeCfR+mm
            khHVLMnjJ75oCG72mqKdL7iA3X6jUzBRMB0GA1UdDgQWBBTERDKm5NERMPOgY6ls
            yLK8ldpipzAfBgNVHSMEGDAWgBTERDKm5NERMPOgY6lsyLK8ldpipzAPBgNVHRMB
            Af8EBTADAQH/MAoGCCqGSM49BAMCA0cAMEQCIHTZ5Sjp3No+W83EVcYfVMQmL4Y5
            C1wDsB75xxkjTarBAiAWPnmmgejJBt7dW+0S/ClDEkQcjwrOuFrPLDfW/sFVMg==
            -----END CERTIFICATE-----
        """.trimIndent()
    }
}
