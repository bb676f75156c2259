/*
 * Gives the device's ANDROID_ID, as a String named "androidId", to any injection in the singleton
 * component.
 */
package com.bellador.kingeben.di

import android.content.Context
import android.provider.Settings
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    /**
     * There is no scope annotation, so Settings is read again for each injection that asks for the
     * value.
     */
    @Provides
    @Named("androidId")
    fun provideAndroidId(@ApplicationContext context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
