/*
 * Drives MainActivity under Robolectric through exam onboarding and the paywall, then checks what
 * ends up in UserPreferencesManager. Each test first writes the onboarding flag straight into the
 * app's SharedPreferences and only then launches the activity, so the launch reads the chosen
 * value. The paywall tests reach it from the Study Hub's upgrade button. They scroll the paywall's
 * list to each node before acting on it, so items below the fold are composed first.
 */
package com.evtera.app.ui.screens.paywall

import android.content.Context
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evtera.app.MainActivity
import com.evtera.app.data.local.UserPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
class SplashPaywallTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun launch(onboardingCompleted: Boolean = true) {
        // commit() writes synchronously, so the flag is stored before the activity is started on
        // the next line.
        context.getSharedPreferences("evtera_user_prefs", Context.MODE_PRIVATE).edit()
            .putBoolean("onboarding_completed", onboardingCompleted).commit()
        ActivityScenario.launch(MainActivity::class.java)
    }

    /**
     * Polls the semantics tree for up to ten seconds until at least one node matches; running out
     * of time fails the test.
     */
    private fun waitFor(matcher: SemanticsMatcher) = composeRule.waitUntil(10_000) {
        composeRule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
    }

    private fun openPaywall() {
        launch()
        waitFor(hasText("Study Hub"))
        composeRule.onNodeWithContentDescription("Upgrade to Pro").performClick()
        waitFor(hasText("Unlock Full Exam Readiness"))
    }

    /**
     * Scrolls the first scrollable node until a node with this text exists, then returns that node
     * so callers can chain clicks or assertions.
     */
    private fun scrollTo(text: String) =
        composeRule.onNode(hasScrollAction()).performScrollToNode(hasText(text)).let { composeRule.onNodeWithText(text) }

    @Test
    fun onboardingShowsWhenFlagIsFalseAndConfirmOpensHubOnThatExam() {
        launch(onboardingCompleted = false)
        waitFor(hasText("Choose Your Exam"))
        composeRule.onNodeWithText("NCLEX-PN").performClick()
        composeRule.onNodeWithText("Start Preparing").performClick()
        waitFor(hasText("Study Hub"))
        // Also waits for the onboarding screen to leave the tree, so the hub is not merely
        // composed underneath it.
        composeRule.waitUntil(10_000) {
            composeRule.onAllNodes(hasText("Choose Your Exam")).fetchSemanticsNodes().isEmpty()
        }
        // The stored code uses an underscore, while the chip on screen shows the hyphenated label.
        assertEquals("NCLEX_PN", UserPreferencesManager(context).selectedExamCode.value)
        composeRule.onNode(hasText("NCLEX-PN") and hasContentDescription("Select Exam")).assertExists()
    }

    @Test
    fun selectingAPlanCardSelectsIt() {
        openPaywall()
        // The 90-day plan starts selected. After the 30-day card is clicked, selection must move
        // to it rather than be added alongside.
        scrollTo("90-Day High-Yield Pass").assertIsSelected()
        scrollTo("30-Day Nursing Sprint").performClick().assertIsSelected()
        scrollTo("90-Day High-Yield Pass").assertIsNotSelected()
    }

    @Test
    fun subscribingThroughRealBillingLeavesUserUnsubscribed() {
        openPaywall()
        scrollTo("Subscribe Now").performClick()
        // Runs the tasks queued on the main looper and then lets Compose settle, so whatever the
        // click posted has finished before the checks.
        ShadowLooper.idleMainLooper()
        composeRule.waitForIdle()
        assertFalse(UserPreferencesManager(context).isSubscribed.value)
        // The button is still present, so the paywall stayed open after the failed purchase.
        composeRule.onNodeWithText("Subscribe Now").assertExists()
    }

    @Test
    fun restoreAsksPlayAndFindsNothingWhenBillingIsUnavailable() {
        openPaywall()
        scrollTo("Restore Purchases").performClick()
        // Restore must show the not-found message and leave the subscription flag false.
        waitFor(hasText("No subscription found to restore."))
        assertFalse(UserPreferencesManager(context).isSubscribed.value)
    }
}
