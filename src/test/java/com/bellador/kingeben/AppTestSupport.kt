package com.bellador.kingeben

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

const val DEVICE = "5d1f0c2a9b3e7a41"

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done] holds: Room, Glide and the player work on threads of their own. */
fun waitFor(done: () -> Boolean) {
    repeat(250) {
        idle()
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}

fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The list on StartActivity's tab of the [type] fragment. */
fun list(main: StartActivity, type: Class<*>) =
    main.supportFragmentManager.fragments.first { type.isInstance(it) }.requireView() as RecyclerView

/** Lays out that list until it shows one row, and returns the row. */
fun onlyRow(main: StartActivity, type: Class<*>): View {
    val list = list(main, type)
    waitFor { list.layout(0, 0, 1080, 1920); list.childCount == 1 }
    return list.getChildAt(0)
}

/** The app from its manifest on a device with an ANDROID_ID, and an empty store (no subscriber). */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()
    val store = FirebaseFirestore.getInstance()

    @Before
    fun device() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, DEVICE)
        store.documents.clear()
        store.listeners.clear()
        store.enableNetwork()
    }

    inline fun <reified T : Activity> launch(intent: Intent = Intent()): T =
        Robolectric.buildActivity(T::class.java, intent.setClass(app, T::class.java)).setup().get().also { idle() }

    fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity
}
