/*
 * Builds the app's shared objects once per activity creation and hands the same instances to the
 * navigation host, so every screen reads one preferences store and one billing client.
 */
package com.evtera.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.evtera.app.billing.GooglePlayBillingManager
import com.evtera.app.data.local.UserPreferencesManager
import com.evtera.app.ui.navigation.EvteRaNavHost
import com.evtera.app.ui.theme.EvteRaTheme

/**
 * The app's start: one preferences manager and one billing manager for the whole app, then the
 * navigation host inside the theme that follows the stored display preference.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userPrefs = UserPreferencesManager(applicationContext)
        // The billing manager receives this activity as its Context and writes purchase results
        // into the same userPrefs the screens read.
        val billingManager = GooglePlayBillingManager(this, userPrefs)
        setContent {
            val displayPreference by userPrefs.displayPreference.collectAsState()
            // Every value except exactly "LIGHT" selects the dark theme, so dark is what the app
            // shows by default.
            EvteRaTheme(darkTheme = displayPreference != "LIGHT") {
                EvteRaNavHost(userPrefs, billingManager)
            }
        }
    }
}
