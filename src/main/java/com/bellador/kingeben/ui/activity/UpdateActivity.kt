/*
 * Sends the user to this app's Play Store listing when they tap the update button.
 */
package com.bellador.kingeben.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bellador.kingeben.databinding.ActivityUpdateBinding

class UpdateActivity : AppCompatActivity() {
    private lateinit var binding: ActivityUpdateBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)


        binding.btnUpdate.setOnClickListener {
            val appName = packageName
            // packageName is the installed application id, so the link opens the store page for
            // the build that is running.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appName")))
        }
    }
}
