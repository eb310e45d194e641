/*
 * Keeps per-exam study progress in one private SharedPreferences file. Bookmarked questions,
 * per-question answer records and mock exam attempts are each stored as a Gson JSON list under a
 * key prefix plus the upper-cased exam code; domain levels are stored as plain ints. Every read
 * parses the whole list, and every write reads it, changes it, rewrites it and then bumps
 * updateVersion so observers know to reload. getExamStats combines the three lists into accuracy,
 * readiness, timing and per-topic figures, and getWeakestTopicName builds on it.
 */
package com.evtera.app.data.local

import android.content.Context
import android.content.SharedPreferences
import com.evtera.app.data.model.Question
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ExamProgressRepository(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Carries no data of its own; each mutation increments it so the StateFlow holds a new
     * distinct value and emits to collectors.
     */
    private val _updateVersion = MutableStateFlow(0)
    val updateVersion: StateFlow<Int> = _updateVersion.asStateFlow()

    private fun notifyChanged() {
        _updateVersion.value += 1
    }

    companion object {
        private const val PROGRESS_PREFS = "evtera_progress_prefs"
        private const val KEY_BOOKMARKS_PREFIX = "bookmarks_"
        private const val KEY_ANSWERS_PREFIX = "answers_"
        private const val KEY_MOCKS_PREFIX = "mocks_"
    }

    // ---------------------------------------------------------
    // MODEL: Bookmarked Questions
    // ---------------------------------------------------------
    fun getBookmarks(examCode: String): List<Question> {
        // Upper-casing the exam code makes "ccna" and "CCNA" share one list. A missing key means
        // nothing is saved yet.
        val json = prefs.getString(KEY_BOOKMARKS_PREFIX + examCode.uppercase(), null) ?: return emptyList()
        // Unparseable JSON, or JSON that parses to null, reads as no bookmarks, and the next
        // toggle overwrites the stored value.
        return try {
            // The TypeToken keeps the generic element type, so Gson builds Question objects for
            // the list elements.
            val type = object : TypeToken<List<Question>>() {}.type
            gson.fromJson(json, type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Matches on question id only, so an edited copy of a bookmarked question still counts as
     * bookmarked.
     */
    fun isBookmarked(examCode: String, questionId: Int): Boolean {
        return getBookmarks(examCode).any { it.id == questionId }
    }

    /**
     * Returns the new state: true if the question was just added, false if it was just removed.
     * Calling it twice restores the original list.
     */
    fun toggleBookmark(examCode: String, question: Question): Boolean {
        val bookmarks = getBookmarks(examCode).toMutableList()
        val existingIndex = bookmarks.indexOfFirst { it.id == question.id }
        
        val isBookmarkedNow: Boolean
        if (existingIndex >= 0) {
            bookmarks.removeAt(existingIndex)
            isBookmarkedNow = false
        } else {
            bookmarks.add(0, question) // Add to top
            isBookmarkedNow = true
        }
        
        prefs.edit().putString(KEY_BOOKMARKS_PREFIX + examCode.uppercase(), gson.toJson(bookmarks)).apply()
        notifyChanged()
        return isBookmarkedNow
    }

    // ---------------------------------------------------------
    // MODEL: Question-by-Question Answers
    // ---------------------------------------------------------
    fun getAnswerRecords(examCode: String): List<AnswerRecord> {
        val json = prefs.getString(KEY_ANSWERS_PREFIX + examCode.uppercase(), null) ?: return emptyList()
        return try {
            val type = object : TypeToken<List<AnswerRecord>>() {}.type
            gson.fromJson(json, type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Keeps at most one record per question. Answering question 7 wrong and then right leaves a
     * single correct record for it, now at the end of the list.
     */
    fun recordAnswer(examCode: String, questionId: Int, topicId: Int, topicName: String, isCorrect: Boolean) {
        val records = getAnswerRecords(examCode).toMutableList()
        // Remove existing if same question to avoid duplicates
        records.removeAll { it.questionId == questionId }
        
        records.add(
            AnswerRecord(
                questionId = questionId,
                examCode = examCode.uppercase(),
                topicId = topicId,
                topicName = topicName.ifBlank { "General Domain" },
                isCorrect = isCorrect
            )
        )
        prefs.edit().putString(KEY_ANSWERS_PREFIX + examCode.uppercase(), gson.toJson(records)).apply()
        notifyChanged()
    }

    // ---------------------------------------------------------
    // MODEL: Mock Exam Scores & History
    // ---------------------------------------------------------
    fun getMockAttempts(examCode: String): List<MockAttempt> {
        val json = prefs.getString(KEY_MOCKS_PREFIX + examCode.uppercase(), null) ?: return emptyList()
        return try {
            val type = object : TypeToken<List<MockAttempt>>() {}.type
            gson.fromJson(json, type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * The attempt's own examCode selects the key. Keeping the newest attempt first matters because
     * getExamStats reads mocks.first() as the latest score.
     */
    fun recordMockAttempt(attempt: MockAttempt) {
        val attempts = getMockAttempts(attempt.examCode).toMutableList()
        attempts.add(0, attempt) // Newest attempt first
        prefs.edit().putString(KEY_MOCKS_PREFIX + attempt.examCode.uppercase(), gson.toJson(attempts)).apply()
        notifyChanged()
    }
    
    /**
     * Returns null when no attempt has that title. Titles are compared without regard to case.
     */
    fun getBestMockScore(examCode: String, mockTitle: String): Int? {
        return getMockAttempts(examCode)
            .filter { it.mockTitle.equals(mockTitle, ignoreCase = true) }
            .map { it.scorePercent }
            .maxOrNull()
    }

    // ---------------------------------------------------------
    // ANALYTICS & READINESS CALCULATOR
    // ---------------------------------------------------------
    fun getExamStats(examCode: String): ExamPerformanceStats {
        val records = getAnswerRecords(examCode)
        val mocks = getMockAttempts(examCode)
        val bookmarks = getBookmarks(examCode)
        
        val totalAttempted = records.size
        val totalCorrect = records.count { it.isCorrect }
        val totalIncorrect = totalAttempted - totalCorrect
        // Integer truncation applies: 2 correct out of 3 gives 66, not 67.
        val overallAccuracy = if (totalAttempted > 0) {
            (totalCorrect.toFloat() / totalAttempted * 100).toInt()
        } else {
            0
        }

        // Compute readiness score
        // Blend of latest mock performance and aggregate accuracy
        val readinessScore = when {
            // Branch order matters. With mock attempts, accuracy 70 and a latest mock of 80 give
            // 28 + 48 = 76, clamped to 30..99. Without mocks, 5 answers at 60% give a bonus of 10,
            // so 48 + 10 = 58, clamped to 30..98.
            totalAttempted == 0 && mocks.isEmpty() -> 68 // Default baseline
            mocks.isNotEmpty() -> {
                val latestMockScore = mocks.first().scorePercent
                val weightedScore = (0.4f * overallAccuracy) + (0.6f * latestMockScore)
                weightedScore.toInt().coerceIn(30, 99)
            }
            else -> {
                // Each answered question adds 2 points, and the bonus stops growing at 10
                // questions.
                val bonus = (totalAttempted * 2).coerceAtMost(20)
                ((0.8f * overallAccuracy) + bonus).toInt().coerceIn(30, 98)
            }
        }

        // Time figures come from the recorded mock attempts: seconds per question and total minutes
        val mockSeconds = mocks.sumOf { it.timeTakenSec }
        val mockQuestions = mocks.sumOf { it.totalQuestions }

        // Group and analyze accuracy by Topic
        val topicsMap = records.groupBy { it.topicName }
        val breakdown = topicsMap.map { (tName, tRecords) ->
            val tCorrect = tRecords.count { it.isCorrect }
            val tTotal = tRecords.size
            val accuracy = if (tTotal > 0) (tCorrect.toFloat() / tTotal * 100).toInt() else 0
            TopicMastery(
                topicName = tName,
                attempted = tTotal,
                correct = tCorrect,
                accuracyPercent = accuracy
            )
        }

        return ExamPerformanceStats(
            examCode = examCode,
            totalAttempted = totalAttempted,
            totalCorrect = totalCorrect,
            totalIncorrect = totalIncorrect,
            overallAccuracy = overallAccuracy,
            readinessScore = readinessScore,
            topicBreakdown = breakdown,
            recentMockAttempts = mocks,
            bookmarkCount = bookmarks.size,
            averageSpeedSec = if (mockQuestions > 0) mockSeconds / mockQuestions else 0,
            totalTimeStudiedMinutes = mockSeconds / 60
        )
    }
    
    // Get/Set completed level for a domain of an exam
    fun getCompletedLevel(examCode: String, domainCode: String): Int {
        // Defaults to 1 when nothing is saved. resetExamStats removes only the three list keys, so
        // saved levels survive a reset.
        return prefs.getInt("level_${examCode.uppercase()}_${domainCode.uppercase()}", 1)
    }
    
    fun saveCompletedLevel(examCode: String, domainCode: String, level: Int) {
        prefs.edit().putInt("level_${examCode.uppercase()}_${domainCode.uppercase()}", level).apply()
        notifyChanged()
    }

    /**
     * Recomputes the full stats to get the breakdown. Returns null when there are no answer
     * records. On a tie, the first topic in breakdown order wins.
     */
    fun getWeakestTopicName(examCode: String): String? {
        val stats = getExamStats(examCode)
        return stats.topicBreakdown.minByOrNull { it.accuracyPercent }?.topicName
    }

    // IDs of questions answered incorrectly
    fun getMissedQuestionIds(examCode: String): Set<Int> {
        // Because each question has only one record, a question later answered correctly drops out
        // of this set.
        return getAnswerRecords(examCode).filter { !it.isCorrect }.map { it.questionId }.toSet()
    }

    // Reset progress for an exam track
    fun resetExamStats(examCode: String) {
        // A single editor removes all three lists together, and observers get one notification for
        // the whole reset.
        prefs.edit()
            .remove(KEY_ANSWERS_PREFIX + examCode.uppercase())
            .remove(KEY_MOCKS_PREFIX + examCode.uppercase())
            .remove(KEY_BOOKMARKS_PREFIX + examCode.uppercase())
            .apply()
        notifyChanged()
    }
}
