/*
 * Before each test a MockWebServer is started and its URL is placed in a system property; after
 * the test both are undone. Tests that check a request read it back with questionsRequestPath,
 * which skips other calls until it reaches the question request. Progress is seeded through
 * ExamProgressRepository. Streak state is written straight into the app's SharedPreferences and
 * read back through a new UserPreferencesManager.
 */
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
import android.content.Context
import com.evtera.app.MainActivity
import com.evtera.app.ReturningUserRule
import com.evtera.app.data.local.ExamProgressRepository
import com.evtera.app.data.local.UserPreferencesManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The Study tab's cards, the level-up screen and the build-quiz sheet each open a practice
 * session (the practice screen's "Question 1 of N" title) from the main hub of MainActivity. The
 * content API points at a local server that answers 404, so sessions use the bundled questions and
 * the server keeps the question request the session made.
 */
@RunWith(AndroidJUnit4::class)
class StudyHubTest {
    @get:Rule(order = 0)
    val returningUser = ReturningUserRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * One dispatcher answers every path with 404, and the server still records each request for
     * takeRequest.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(404)
        }
    }

    @Before
    fun start() {
        server.start()
        // The server binds its port in start(), so the base URL is only known after that call.
        System.setProperty("evtera.api.baseUrl", server.url("/api").toString())
    }

    @After
    fun stop() {
        // Cleared before shutdown so a later test in the same JVM does not point at a stopped
        // server.
        System.clearProperty("evtera.api.baseUrl")
        server.shutdown()
    }

    private fun questionsRequestPath(): String =
        generateSequence { server.takeRequest(10, TimeUnit.SECONDS)?.path }.first { "get_questions" in it }

    private fun waitForText(text: String, substring: Boolean = false) = composeRule.waitUntil(20_000) {
        // The second positional argument is the substring flag.
        composeRule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    private fun openStudyCard(label: String) {
        waitForText("Study Hub")
        // Scrolls the hub's scrollable container until the card is composed, then clicks it.
        composeRule.onNode(hasScrollAction()).performScrollToNode(hasText(label))
        composeRule.onNodeWithText(label).performClick()
    }

    private fun waitForPractice() = waitForText("Question 1 of", substring = true)

    @Test
    fun modeCardsStartSessionsAndRecordTheStreak() {
        listOf("Quick 10 Practice", "15-Minute Timed Quiz", "Full Mock Exam").forEach { label ->
            openStudyCard(label)
            waitForPractice()
            // Back runs on the UI thread and returns to the hub for the next card.
            composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        }
        // A new user starts at 0 days; only the first start of the day adds one.
        waitForText("Study Hub")
        // performScrollToNode fails if no node matches, so the streak must read exactly 1 day
        // after three sessions.
        composeRule.onNode(hasScrollAction()).performScrollToNode(hasText("1 Day Streak"))
    }

    @Test
    fun streakGrowsAfterYesterdayAndRestartsAfterAMissedDay() {
        // The US locale keeps the formatted digits ASCII whatever the default locale is.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        fun streakAfterStudyingWhenLastStudied(daysAgo: Int): Int {
            // Calendar arithmetic rolls across month and year boundaries; for example, one day
            // before January 1 gives December 31.
            val last = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -daysAgo) }.time
            composeRule.activity.getSharedPreferences("evtera_user_prefs", Context.MODE_PRIVATE).edit()
                .putStringSet("studied_dates", setOf(day.format(last))).putInt("streak_days", 4).commit()
            return UserPreferencesManager(composeRule.activity).apply { recordStudyActivity() }.streakDays.value
        }
        // Last studied yesterday gives 4 + 1 = 5. Three days ago leaves a gap, so the streak
        // restarts at 1.
        assertEquals(5, streakAfterStudyingWhenLastStudied(1))
        assertEquals(1, streakAfterStudyingWhenLastStudied(3))
    }

    @Test
    fun weakestAreaDrillAsksForTheLowestAccuracyTopic() {
        val progress = ExamProgressRepository(composeRule.activity)
        // Topic 1 stands at 100% and topic 4 at 0%, so the drill should ask for topic_id=4.
        progress.recordAnswer("NCLEX_RN", 1, 1, "Pediatric Emergency & Airway", isCorrect = true)
        progress.recordAnswer("NCLEX_RN", 2, 4, "Pharmacological & Parenteral Therapies", isCorrect = false)
        openStudyCard("Weakest Area Drill")
        waitForPractice()
        // The drill sends limit=10 and mode=practice and no difficulty parameter.
        assertEquals("/api/get_questions.php?exam_code=NCLEX_RN&page=1&limit=10&mode=practice&topic_id=4", questionsRequestPath())
    }

    @Test
    fun practiceSessionKeepsItsPlaceWhenTheActivityIsRecreated() {
        openStudyCard("Quick 10 Practice")
        waitForPractice()
        composeRule.onNodeWithText("Next").performClick()
        waitForText("Question 2 of", substring = true)
        // recreate() destroys and rebuilds the activity, as a configuration change does; question
        // 2 must still be showing afterwards.
        composeRule.activityRule.scenario.recreate()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Question 2 of", substring = true).assertExists()
    }

    @Test
    fun levelUpStartsPracticeForTheChosenDomain() {
        openStudyCard("Level Up by Domain")
        waitForText("Start Level 2")
        // Second NCLEX-RN domain: Health Promotion and Maintenance
        composeRule.onAllNodesWithText("Start Level 2")[1].performClick()
        waitForPractice()
        val progress = ExamProgressRepository(composeRule.activity)
        // The chosen domain now stores level 2, while the untouched SAFE_CARE domain reports 1.
        assertEquals(2, progress.getCompletedLevel("NCLEX_RN", "HEALTH_PROM"))
        assertEquals(1, progress.getCompletedLevel("NCLEX_RN", "SAFE_CARE"))
    }

    @Test
    fun buildQuizSheetStartsPracticeForTheChosenDomainCountAndDifficulty() {
        openStudyCard("Build Your Own Quiz")
        waitForText("Build Your Quiz")
        // Each choice is scrolled into view inside the sheet before it is clicked.
        composeRule.onNodeWithText("Psychosocial Integrity").performScrollTo().performClick()
        composeRule.onNodeWithText("30").performScrollTo().performClick()
        composeRule.onNodeWithText("Hard").performScrollTo().performClick()
        composeRule.onNodeWithText("Start Quiz").performScrollTo().performClick()
        waitForPractice()
        // No node shows Study Hub, so the hub is no longer in the tree once practice opens.
        assertEquals(0, composeRule.onAllNodesWithText("Study Hub").fetchSemanticsNodes().size)
        // Psychosocial Integrity becomes topic_id=3, the 30 chip becomes limit=30, and Hard
        // becomes difficulty=HARD.
        assertEquals("/api/get_questions.php?exam_code=NCLEX_RN&page=1&limit=30&mode=practice&topic_id=3&difficulty=HARD", questionsRequestPath())
    }
}
