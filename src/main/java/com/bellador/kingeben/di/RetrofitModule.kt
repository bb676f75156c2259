package com.bellador.kingeben.di

import com.bellador.kingeben.api.PaymentApi
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
object RetrofitModule {

    /**
     * Level BODY logs headers and full bodies for every call through the shared client.
     */
    @Provides
    @Singleton
    fun provideHttpLogger() = HttpLoggingInterceptor()
        .setLevel(HttpLoggingInterceptor.Level.BODY)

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
     * Must take the "payment" instance, since the news one targets another host.
     */
    @Provides
    @Singleton
    fun providePaymentApi(
        @Named("payment")
        retrofit: Retrofit
    ): PaymentApi = retrofit.create(PaymentApi::class.java)
}
