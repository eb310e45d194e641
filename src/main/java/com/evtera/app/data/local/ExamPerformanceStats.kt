/*
 * Summarises one exam's performance in answer counts, accuracy and readiness scores, per-topic
 * mastery, recent mock attempts and bookmarks.
 */
package com.evtera.app.data.local

data class ExamPerformanceStats(
    val examCode: String,
    val totalAttempted: Int,
    val totalCorrect: Int,
    val totalIncorrect: Int,
    val overallAccuracy: Int,
    val readinessScore: Int,
    val topicBreakdown: List<TopicMastery>,
    val recentMockAttempts: List<MockAttempt>,
    val bookmarkCount: Int,
    val averageSpeedSec: Int = 0,
    val totalTimeStudiedMinutes: Int = 0
)
