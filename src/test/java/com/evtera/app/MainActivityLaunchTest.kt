/*
 * Drives the real activity through first launch with the Compose test rule and waits on visible
 * texts at each screen change. At the end it walks the final semantics tree to print every text
 * shown.
 */
package com.evtera.app

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.semantics.SemanticsNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Launches MainActivity as Android would on a fresh install: the splash gate hands over to
 * onboarding's exam picker, and confirming the exam opens the main hub, which shows the Study tab
 * and the four bottom-bar tabs. The hub's texts are printed, so this test is also the README's
 * command for starting the app here.
 */
@RunWith(AndroidJUnit4::class)
class MainActivityLaunchTest {
    /**
     * The rule starts MainActivity before the test and exposes its Compose tree for finding nodes
     * and performing clicks.
     */
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun freshInstallPassesOnboardingToMainHubWithStudyTab() {
        // The app name must already be on screen, before any waiting.
        composeRule.onNodeWithText("EvteRa").assertIsDisplayed()
        // waitUntil polls for up to 10 seconds and fails the test if the exam picker has not
        // appeared by then.
        composeRule.waitUntil(10_000) {
            composeRule.onAllNodesWithText("Choose Your Exam").fetchSemanticsNodes().isNotEmpty()
        }
        // No exam is tapped before confirming, so the test goes on with whatever the picker starts
        // with.
        composeRule.onNodeWithText("Start Preparing").performClick()
        composeRule.waitUntil(10_000) {
            composeRule.onAllNodesWithText("Study Hub").fetchSemanticsNodes().isNotEmpty()
        }
        // The unmerged tree is searched so that tab labels merged into their clickable parent's
        // node are still found.
        listOf("Study", "Stats", "Review", "Settings").forEach {
            composeRule.onNodeWithText(it, useUnmergedTree = true).assertIsDisplayed()
        }
        // The hub loads the exam list from the content API in the background; give it a moment so
        // the printed texts show the source the app used.
        Thread.sleep(1_000)
        composeRule.waitForIdle()
        val texts = mutableListOf<String>()
        // Recursive walk that collects every Text value depth first, so the texts print in tree
        // order.
        fun collect(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.children.forEach(::collect)
        }
        collect(composeRule.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        println("MainActivity shows:\n" + texts.joinToString("\n") { "  $it" })
    }
}
