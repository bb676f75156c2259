/*
 * Keeps the theme choice in a private preferences file. Writes use apply, so they return before
 * the value is on disk.
 */
package com.bellador.kingeben.utils

import android.content.Context

class PrefManager(context: Context) {
    private val preferences = context.getSharedPreferences("king_eben_preferences", Context.MODE_PRIVATE)

    /** 0 follows the system, 1 is day, 2 is night. */
    var theme: Int
        get() = preferences.getInt("theme", 0)
        set(value) = preferences.edit().putInt("theme", value).apply()
}
