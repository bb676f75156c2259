/*
 * Builds the networking stack: one logging OkHttpClient feeds two Retrofit instances, told apart
 * by @Named qualifiers, each with its own base URL and Gson conversion. Only the payment instance
 * is turned into an API interface here; the news instance is only provided.
 */
package com.bellador.kingeben.di

import android.content.Context
import android.content.pm.ApplicationInfo
import com.bellador.kingeben.api.PaymentApi
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
object RetrofitModule {

    /**
     * Level BODY logs headers and full bodies for every call through the shared client, so only a
     * debuggable build logs; a release build logs nothing.
     */
    @Provides
    @Singleton
    fun provideHttpLogger(@ApplicationContext context: Context) = HttpLoggingInterceptor()
        .setLevel(if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
            HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)

    /**
     * Both Retrofit instances take this single client, so the debug-only body logging covers news
     * and payment calls alike.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        loggingInterceptor: HttpLoggingInterceptor
    ) = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .build()

    @Provides
    @Named("news")
    @Singleton
    fun provideRetrofitInstance(
        client: OkHttpClient
    ): Retrofit = Retrofit.Builder()
        .baseUrl("https://newsapp.example/")
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * Retrofit rejects a base URL without a trailing slash, and endpoint paths resolve against
     * this host.
     */
    @Provides
    @Named("payment")
    @Singleton
    fun providePaymentInstance(
        client: OkHttpClient
    ): Retrofit = Retrofit.Builder()
        .baseUrl("https://api.paystack.co/")
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * The payment qualifier is required: both Retrofit bindings are named, so an unqualified
     * Retrofit parameter would have no binding.
     */
    @Provides
    @Singleton
    fun providePaymentApi(
        @Named("payment")
        retrofit: Retrofit
    ): PaymentApi = retrofit.create(PaymentApi::class.java)
}
