/*
 * The stats test seeds three answers, then checks accuracy, readiness and the weakest topic. It
 * then resets from the Study Statistics row and checks the fallback figures and the emptied
 * records. The review test bookmarks a made-up question, opens it from the Review tab, goes back,
 * and unflags it. Both tests reach a tab by its label and scroll the tab's lazy list before
 * checking text further down.
 */
package com.evtera.app.ui.screens.stats

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evtera.app.MainActivity
import com.evtera.app.ReturningUserRule
import com.evtera.app.data.local.ExamProgressRepository
import com.evtera.app.data.model.Option
import com.evtera.app.data.model.Question
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Stats and Review tabs through MainActivity. Progress is seeded into the app's SharedPreferences
 * before the tab is first opened, so the tab reads it when it enters composition.
 */
@RunWith(AndroidJUnit4::class)
class StatsReviewTabsTest {
    @get:Rule(order = 0)
    val returningUser = ReturningUserRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Lazy so it is built only after the rule has launched the activity.
     */
    private val repo by lazy { ExamProgressRepository(composeRule.activity) }

    /**
     * True when any node in the merged tree shows exactly this text.
     */
    private fun shows(text: String) = composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun openTab(title: String) {
        composeRule.waitUntil(10_000) {
            // Searches the unmerged tree, so the label is found even inside a merged tab node.
            composeRule.onAllNodesWithText(title, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
        composeRule.onNodeWithText(title, useUnmergedTree = true).performClick()
        composeRule.waitForIdle()
    }

    @Test
    fun statsFollowRecordedAnswersAndReset() {
        // Pharmacology gets one right and one wrong (50%) and Safety one right (100%), which makes
        // Pharmacology the weakest topic.
        repo.recordAnswer("NCLEX_RN", 1, 10, "Pharmacology", isCorrect = true)
        repo.recordAnswer("NCLEX_RN", 2, 10, "Pharmacology", isCorrect = false)
        repo.recordAnswer("NCLEX_RN", 3, 11, "Safety", isCorrect = true)
        openTab("Stats")
        // 2 of 3 correct: accuracy 66%, readiness 0.8 * 66 + 3 * 2 = 58; Pharmacology is weakest.
        assertTrue(shows("66%") && shows("58%"))
        // The tab's lazy list is found once by its scroll-to-index action and reused for every
        // later scroll.
        val list = composeRule.onNode(hasScrollToIndexAction())
        list.performScrollToNode(hasText("Weakest"))
        assertTrue(shows("Pharmacology"))

        // Matched by substring because the row's text is longer than this prefix.
        list.performScrollToNode(hasText("Study Statistics", substring = true))
        composeRule.onNodeWithText("Study Statistics", substring = true).performClick()
        composeRule.onNodeWithText("Reset").performClick()
        // Scrolls back to the top so the readiness figure is composed again before it is checked.
        list.performScrollToIndex(0)
        composeRule.waitForIdle()
        // With nothing recorded the readiness falls back to its 68 baseline.
        assertTrue(shows("68%") && !shows("58%"))
        // Scrolls down to the domains section, so a remaining Pharmacology entry would be composed
        // and found.
        list.performScrollToNode(hasText("NCLEX-RN Domains"))
        assertTrue(!shows("Pharmacology"))
        // The reset must clear the stored records, not only what the tab displays.
        assertTrue(repo.getAnswerRecords("NCLEX_RN").isEmpty())
    }

    @Test
    fun flaggedQuestionOpensInReviewModeAndCanBeUnflagged() {
        // The option at index 1, Beta, is correct. The stem text is what the test clicks in the
        // Review list.
        val q = Question(
            id = 9001, examId = 1, topicId = 3, topicName = "Flag Topic",
            questionText = "Which flagged stem is this?",
            options = listOf(Option(0, "Alpha"), Option(1, "Beta")), correctOpt = 1
        )
        // Bookmarked before Review is first opened, so the tab lists it when it composes.
        repo.toggleBookmark("NCLEX_RN", q)
        openTab("Review")
        composeRule.onNodeWithText(q.questionText).performClick()

        // Alone, with its answer already revealed as correct.
        composeRule.waitUntil(5_000) { shows("Question 1 of 1") }
        // The list is scrolled until the revealed result label is composed.
        composeRule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Correct"))
        assertTrue(shows("Correct"))

        // The back press has to run on the UI thread; it leaves the practice screen so the tabs
        // are reachable again.
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        openTab("Review")
        // Unflagging from the list must remove the row and show the empty state.
        composeRule.onNodeWithContentDescription("Remove from Review").performClick()
        composeRule.waitForIdle()
        assertTrue(shows("No Flagged Questions") && !shows(q.questionText))
    }
}
