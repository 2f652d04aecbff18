/*
 * Acts as a launch step: it initialises Firebase, opens BaseActivity with the launch URL, then
 * finishes itself. It also sets a network error layout and looks up its refresh layout, though the
 * activity closes within onCreate.
 */
package com.jaltetix.jaltetix

import android.content.Intent
import android.os.Bundle

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.base.ui.nav.RootNavigationGraph

import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_MainActivity, which extends BaseActivity as the annotation names.
 */
@AndroidEntryPoint(BaseActivity::class)
class MainActivity : Hilt_MainActivity() {

    var layout: SwipeRefreshLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.network_error_layout)

        layout = findViewById(R.id.layout_refresh)

        // FirebaseApp is initialised before the analytics instance is fetched.
        FirebaseApp.initializeApp(this)
        FirebaseAnalytics.getInstance(this)

        startActivity(
            Intent(this, BaseActivity::class.java)
                .putExtra(
                    "ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL",
                    RootNavigationGraph.LAUNCH_URL
                )
        )
        // Finishing removes this activity from the back stack, so Back from BaseActivity does not
        // return here.
        finish()
    }
}
