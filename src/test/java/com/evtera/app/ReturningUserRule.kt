/*
 * Writes the onboarding flag straight into the app's shared preferences, so an activity started
 * afterwards skips onboarding.
 */
package com.evtera.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource

/**
 * Marks onboarding as done before MainActivity starts, as for a user who has already picked an
 * exam, so the test begins on the main hub. Order it before the activity's rule.
 */
class ReturningUserRule : ExternalResource() {
    /**
     * commit writes synchronously, so the flag is stored before the activity rule launches
     * MainActivity.
     */
    override fun before() {
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("evtera_user_prefs", Context.MODE_PRIVATE)
            .edit().putBoolean("onboarding_completed", true).commit()
    }
}
