package com.evtera.app.ui.screens.study

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evtera.app.MainActivity
import com.evtera.app.data.local.ExamProgressRepository
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The Study tab's cards, the level-up screen and the build-quiz sheet each open a practice
 * session (the practice screen's "Question 1 of N" title) from the main hub of MainActivity.
 */
@RunWith(AndroidJUnit4::class)
class StudyHubTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    private fun waitForText(text: String, substring: Boolean = false) = composeRule.waitUntil(20_000) {
        composeRule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    private fun openStudyCard(label: String) {
        waitForText("Study Hub")
        composeRule.onNode(hasScrollAction()).performScrollToNode(hasText(label))
        composeRule.onNodeWithText(label).performClick()
    }

    private fun waitForPractice() = waitForText("Question 1 of", substring = true)

    @Test
    fun modeCardsStartSessionsAndRecordTheStreak() {
        listOf("Quick 10 Practice", "15-Minute Timed Quiz", "Full Mock Exam").forEach { label ->
            openStudyCard(label)
            waitForPractice()
            composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        }
        // The preference default is 5 days; only the first start of the day adds one.
        waitForText("Study Hub")
        composeRule.onNode(hasScrollAction()).performScrollToNode(hasText("6 Day Streak"))
    }

    @Test
    fun levelUpStartsPracticeForTheChosenDomain() {
        openStudyCard("Level Up by Domain")
        waitForText("Start Level 2")
        // Second NCLEX-RN domain: Health Promotion and Maintenance
        composeRule.onAllNodesWithText("Start Level 2")[1].performClick()
        waitForPractice()
        val progress = ExamProgressRepository(composeRule.activity)
        assertEquals(2, progress.getCompletedLevel("NCLEX_RN", "HEALTH_PROM"))
        assertEquals(1, progress.getCompletedLevel("NCLEX_RN", "SAFE_CARE"))
    }

    @Test
    fun buildQuizSheetStartsPracticeForTheChosenDomain() {
        openStudyCard("Build Your Own Quiz")
        waitForText("Build Your Quiz")
        composeRule.onNodeWithText("Psychosocial Integrity").performScrollTo().performClick()
        composeRule.onNodeWithText("Start Quiz").performScrollTo().performClick()
        waitForPractice()
        assertEquals(0, composeRule.onAllNodesWithText("Study Hub").fetchSemanticsNodes().size)
    }
}
