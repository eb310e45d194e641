/*
 * Checks ExamProgressRepository's stats by recording answers and mock attempts through its public
 * methods and comparing the figures getExamStats derives. Each case uses its own exam code, so
 * every figure asserted comes only from the data recorded under that code.
 */
package com.evtera.app.data.local

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ExamProgressRepositoryTest {
    private val repo = ExamProgressRepository(ApplicationProvider.getApplicationContext())
    private var nextId = 1

    /**
     * Each answer is recorded under a new question id from nextId, with correct answers recorded
     * before wrong ones.
     */
    private fun answers(code: String, correct: Int, wrong: Int, topic: String = "T") {
        repeat(correct) { repo.recordAnswer(code, nextId++, 1, topic, true) }
        repeat(wrong) { repo.recordAnswer(code, nextId++, 1, topic, false) }
    }

    /**
     * Mock attempts in these tests differ only in score, question count and seconds.
     */
    private fun mock(code: String, score: Int, questions: Int = 10, seconds: Int = 60) =
        repo.recordMockAttempt(MockAttempt(examCode = code, mockTitle = "M", scorePercent = score,
            correctCount = 0, totalQuestions = questions, timeTakenSec = seconds))

    @Test
    fun accuracyAndTopicBreakdown() {
        answers("A", correct = 1, wrong = 1, topic = "Cardio")
        answers("A", correct = 1, wrong = 0, topic = "Renal")
        val stats = repo.getExamStats("A")
        assertEquals(3, stats.totalAttempted)
        // Two of three correct is 66.7 percent, and 66 is expected, so the percentage is truncated
        // rather than rounded.
        assertEquals(66, stats.overallAccuracy)
        assertEquals(
            listOf(TopicMastery("Cardio", 2, 1, 50), TopicMastery("Renal", 1, 1, 100)),
            stats.topicBreakdown
        )
    }

    @Test
    fun readinessWithoutData_isBaseline() {
        // An exam with no recorded data still reports 68.
        assertEquals(68, repo.getExamStats("EMPTY").readinessScore)
    }

    @Test
    fun readinessFromAnswersOnly_addsBonusAndClampsTo30And98() {
        answers("A", correct = 3, wrong = 2)
        // Three of five correct is 60 percent accuracy, which the repository reports as a
        // readiness of 58.
        assertEquals(58, repo.getExamStats("A").readinessScore)
        answers("LOW", correct = 0, wrong = 1)
        // Accuracies of 0 and 100 percent come out at the bounds, 30 and 98.
        assertEquals(30, repo.getExamStats("LOW").readinessScore)
        answers("HIGH", correct = 10, wrong = 0)
        assertEquals(98, repo.getExamStats("HIGH").readinessScore)
    }

    @Test
    fun readinessWithMocks_blendsLatestMockAndClampsTo30And99() {
        answers("A", correct = 1, wrong = 1)
        mock("A", score = 20)
        mock("A", score = 80)
        // With a 50 percent answer record and mocks scored 20 and then 80, the expected 68 is the
        // blend with the later mock.
        assertEquals(68, repo.getExamStats("A").readinessScore)
        answers("LOW", correct = 0, wrong = 1)
        mock("LOW", score = 0)
        assertEquals(30, repo.getExamStats("LOW").readinessScore)
        answers("HIGH", correct = 1, wrong = 0)
        mock("HIGH", score = 100)
        assertEquals(99, repo.getExamStats("HIGH").readinessScore)
    }

    @Test
    fun timeFiguresComeFromMockAttempts() {
        assertEquals(0, repo.getExamStats("A").averageSpeedSec)
        mock("A", score = 50, questions = 20, seconds = 600)
        mock("A", score = 50, questions = 10, seconds = 300)
        val stats = repo.getExamStats("A")
        // Both mocks take 30 seconds per question (600/20 and 300/10), and together they take 900
        // seconds, which is the 15 minutes checked below.
        assertEquals(30, stats.averageSpeedSec)
        assertEquals(15, stats.totalTimeStudiedMinutes)
    }
}
