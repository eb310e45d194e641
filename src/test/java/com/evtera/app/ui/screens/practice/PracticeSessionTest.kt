/*
 * Exercises PracticeScreen directly, with a PracticeViewModel built over a real ExamRepository and
 * an ExamProgressRepository, and checks what training and mock sessions store. start() loads an
 * NCLEX_RN session, replaces MainActivity's content with the screen, and waits for the first
 * question title. Each test therefore begins on question 1 with the questions already in uiState.
 * Training mode records an answer as soon as it is picked. Mock mode records nothing until the
 * session ends, either by the Finish button or when the timer runs out.
 */
package com.evtera.app.ui.screens.practice

import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evtera.app.MainActivity
import com.evtera.app.data.local.ExamProgressRepository
import com.evtera.app.data.repository.ExamRepository
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
class PracticeSessionTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Lazy because composeRule.activity is only available once the rule has launched the activity.
     */
    private val repo by lazy { ExamProgressRepository(composeRule.activity) }

    private fun start(isMock: Boolean, durationMins: Int = 20): PracticeViewModel {
        val vm = PracticeViewModel(ExamRepository(), repo)
        vm.loadPracticeSession("NCLEX_RN", isMock = isMock, durationMins = durationMins)
        // MainActivity has already set its content, so the screen replaces it there.
        composeRule.activity.setContent { PracticeScreen(vm, onNavigateBack = {}) }
        // The total in the title comes from the loaded questions, so this wait also covers
        // loading.
        composeRule.waitUntil(20_000) { shows("Question 1 of ${vm.uiState.value.questions.size}") }
        return vm
    }

    private fun shows(text: String) = composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun tap(text: String) {
        // Scrolls the screen's list until the option is composed, so the click finds it.
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
        composeRule.onNodeWithText(text).performClick()
    }

    @Test
    fun trainingAnswerIsCheckedRecordedAndLockedOnSelection() {
        val vm = start(isMock = false)
        val q = vm.uiState.value.questions[0]
        // Picks a wrong option first and the correct one second; only the first pick should count.
        tap(q.options.first { it.index != q.correctOpt }.text)
        tap(q.options.first { it.index == q.correctOpt }.text)

        // single() fails if the second tap also added a record, which proves the answer locked on
        // the first pick.
        val record = repo.getAnswerRecords("NCLEX_RN").single()
        assertEquals(q.id to false, record.questionId to record.isCorrect)
        // Scrolls down to the explanation area so the result label is composed.
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Core Concept"))
        composeRule.onNodeWithText("Incorrect").assertExists()
    }

    @Test
    fun mockFinishScoresChangedAnswerAndCountsUnansweredWrong() {
        val vm = start(isMock = true)
        val n = vm.uiState.value.questions.size
        val q = vm.uiState.value.questions[0]
        tap(q.options.first { it.index != q.correctOpt }.text)
        tap(q.options.first { it.index == q.correctOpt }.text)
        // A mock session writes no per-answer records while it runs.
        assertEquals(0, repo.getAnswerRecords("NCLEX_RN").size)
        repeat(n - 1) { composeRule.onNodeWithText("Next").performClick() }
        composeRule.onNodeWithText("Finish").performClick()

        composeRule.onNodeWithText("1 of $n correct").assertExists()
        val attempt = repo.getMockAttempts("NCLEX_RN").single()
        // One correct answer out of n, with every unanswered question counted wrong. The expected
        // percent uses integer division, for example 10 for n = 10 and 6 for n = 15.
        assertEquals(listOf(100 / n, 1, n), listOf(attempt.scorePercent, attempt.correctCount, attempt.totalQuestions))
    }

    @Test
    fun mockTimerRunningOutSubmitsAndRecordsAttempt() {
        start(isMock = true, durationMins = 1)
        assertEquals(0, repo.getMockAttempts("NCLEX_RN").size)
        // Advances the main looper's clock past the one-minute limit, so the timer expires without
        // real waiting.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)

        composeRule.waitUntil(5_000) { shows("Quiz Summary") }
        val attempt = repo.getMockAttempts("NCLEX_RN").single()
        // Nothing was answered. The expected time is the 60-second duration, not the 61 seconds
        // advanced.
        assertEquals(listOf(0, 0, 60), listOf(attempt.scorePercent, attempt.correctCount, attempt.timeTakenSec))
    }
}
