/*
 * At startup, plants a Timber debug tree and sets the app-wide night mode from the theme saved in
 * PrefManager.
 */
package com.bellador.kingeben.utils

import androidx.appcompat.app.AppCompatDelegate
import dagger.hilt.android.HiltAndroidApp
import timber.log.Timber

@HiltAndroidApp
class App : Hilt_App() {
    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
        // A stored 2 gives MODE_NIGHT_YES, and 0 or any unknown value follows the system.
        AppCompatDelegate.setDefaultNightMode(
            when (PrefManager(this).theme) {
                1 -> AppCompatDelegate.MODE_NIGHT_NO
                2 -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
    }
}
