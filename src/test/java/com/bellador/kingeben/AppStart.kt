package com.bellador.kingeben

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app as Android starts it: the application from the manifest, then the manifest's launcher
 * activity on a device with an ANDROID_ID, following each screen it opens.
 * Run with: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-DandroidId=...]
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, System.getProperty("androidId", "a1b2c3d4e5f60718"))
        println("application: ${app.javaClass.name}")
        val launcher = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0
        ).first().activityInfo.name
        var intent: Intent? = Intent().setClassName(app.packageName, launcher)
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            repeat(20) { idle(); Thread.sleep(20) }
            println("screen: ${type.name}")
            texts(activity.window.decorView).forEach { println("  shows: $it") }
            intent = shadowOf(activity).nextStartedActivity
        }
    }
}
