/*
 * Opens the Settings tab of MainActivity and checks that changes made there reach
 * UserPreferencesManager and show on screen. ReturningUserRule has the lower order, so it wraps
 * the compose rule and its setup is in place before the activity launches. The @Before waits for
 * the hub and then switches tabs, so each test starts on Settings.
 */
package com.evtera.app.ui.screens.settings

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evtera.app.MainActivity
import com.evtera.app.ReturningUserRule
import com.evtera.app.data.local.UserPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SettingsTabTest {
    @get:Rule(order = 0)
    val returningUser = ReturningUserRule()

    /**
     * order = 1 makes this the inner rule, which runs inside returningUser.
     */
    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Before
    fun openSettingsTab() {
        composeRule.waitUntil(10_000) {
            composeRule.onAllNodesWithText("Study Hub").fetchSemanticsNodes().isNotEmpty()
        }
        composeRule.onNodeWithText("Settings").performClick()
        composeRule.waitForIdle()
    }

    /**
     * Builds a new manager on each call, so the checks read stored values independently of the
     * screen's own instance.
     */
    private fun storedPrefs() = UserPreferencesManager(composeRule.activity)

    @Test
    fun switchingExamFromSettingsSavesItAndHubFollows() {
        composeRule.onNodeWithText("Switch Exam").performClick()
        composeRule.onNodeWithText("NCLEX-PN (LPN / LVN)").performClick()
        composeRule.waitForIdle()

        // The stored code NCLEX_PN differs from both labels shown on screen.
        assertEquals("NCLEX_PN", storedPrefs().selectedExamCode.value)
        // The sheet closed, Settings and the top-bar pill show the new exam.
        composeRule.onNodeWithText("Current: NCLEX-PN (LPN / LVN)", useUnmergedTree = true).assertIsDisplayed()
        composeRule.onNodeWithText("NCLEX-PN", useUnmergedTree = true).assertIsDisplayed()
        // The full RN label no longer appears anywhere, so no part of the screen still shows the
        // previous exam.
        assertEquals(0, composeRule.onAllNodesWithText("NCLEX-RN (NextGen RN)").fetchSemanticsNodes().size)
    }

    @Test
    fun preferenceSavedThroughDialogIsShownWhenReopened() {
        // The Settings list is found by its scroll-to-index action and scrolled until the row is
        // composed.
        composeRule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Quiz & Study Preferences"))
        composeRule.onNodeWithText("Quiz & Study Preferences").performClick()
        composeRule.onNodeWithText("Light").performClick()
        composeRule.onNodeWithText("Done").performClick()
        composeRule.waitForIdle()

        // Choosing Light is stored as the value LIGHT.
        assertEquals("LIGHT", storedPrefs().displayPreference.value)
        composeRule.onNodeWithText("Quiz & Study Preferences").performClick()
        // Reopening the dialog must show the stored choice as the selected option.
        composeRule.onNodeWithText("Light").assertIsSelected()
    }
}
