/*
 * Tests that PaymentRepository's mobile money charge is sent through the OkHttp client and
 * Retrofit instance that RetrofitModule provides. They check the request's address, method, auth
 * header and JSON body, and how the answer is read back. An interceptor added on top of that
 * client records each real URL and then rewrites it to the MockWebServer, so no request reaches
 * the network. Each test must therefore enqueue its response before calling makeMomoPayment. A
 * declined charge is checked as an HTTP 400, which comes back as an unsuccessful Response rather
 * than as an exception.
 */
package com.bellador.kingeben

import com.bellador.kingeben.di.RetrofitModule
import com.bellador.kingeben.model.payment.MoMoCharge
import com.bellador.kingeben.model.payment.MobileMoney
import com.bellador.kingeben.repository.PaymentRepository
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The MoMo charge through RetrofitModule's own client, sent to a local server that answers unpaid. */
class PaymentRepositoryTest : AppTest() {
    /**
     * One server is started per test instance at construction time and shut down in stop().
     */
    private val server = MockWebServer().apply { start() }
    private val sentTo = mutableListOf<String>()
    private val repository = RetrofitModule.provideOkHttpClient(RetrofitModule.provideHttpLogger(app)).newBuilder()
        .addInterceptor { chain ->
            sentTo += chain.request().url.toString()
            // Only the scheme, host and port change, so the path and query the app built reach the
            // server as sent; the untouched URL is recorded first for the sentTo assertion.
            val local = chain.request().url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
            chain.proceed(chain.request().newBuilder().url(local).build())
        }.build()
        .let { PaymentRepository(RetrofitModule.providePaymentApi(RetrofitModule.providePaymentInstance(it))) }
    private val charge = MoMoCharge(500, "buyer@example.com", "GHS", MobileMoney("0551234987", "mtn"))

    @After
    fun stop() = server.shutdown()

    @Test
    fun chargePostsMobileMoneyAndReadsThePendingAnswer() = runBlocking {
        // The app from its manifest is not debuggable, as a release build: the log holds neither key nor payment.
        val logged = mutableListOf<String>()
        val log = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        }
        // The handler is attached to the logger named after OkHttpClient only for the duration of
        // the call and removed right after, so it captures just this request's output.
        val okhttp = Logger.getLogger(OkHttpClient::class.java.name).apply { addHandler(log) }
        server.enqueue(MockResponse().setBody("""{"status":true,"message":"Charge attempted","data":{"reference":"r1","status":"pay_offline","display_text":"Approve on your phone"}}"""))
        val response = repository.makeMomoPayment(charge)
        okhttp.removeHandler(log)
        val request = server.takeRequest()
        assertEquals(listOf("https://api.paystack.co/charge"), sentTo)
        assertEquals("POST", request.method)
        assertEquals("Bearer YOUR_SECRET_KEY", request.getHeader("Authorization"))
        // The body is compared as a whole string, so field names, snake_case and field order must
        // all match exactly.
        assertEquals("""{"amount":500,"email":"buyer@example.com","currency":"GHS","mobile_money":{"phone":"0551234987","provider":"mtn"}}""", request.body.readUtf8())
        assertEquals("pay_offline", response.body()!!.data.status)
        assertEquals("Approve on your phone", response.body()!!.data.displayText)
        assertEquals(emptyList<String>(), logged)
    }

    @Test
    fun declinedChargeComesBackAsAnErrorResponse() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(400).setBody("""{"status":false,"message":"Charge declined","data":{"reference":"r1","status":"failed","message":"Declined"}}"""))
        val response = repository.makeMomoPayment(charge)
        // The 400 is not thrown: makeMomoPayment returns it as a Response whose isSuccessful is
        // false and whose code stays readable.
        assertFalse(response.isSuccessful)
        assertEquals(400, response.code())
    }
}
