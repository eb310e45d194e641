/*
 * Records whether one question was answered correctly, tagged by exam and topic, and stamped in
 * epoch milliseconds at construction unless a time is given.
 */
package com.evtera.app.data.local

data class AnswerRecord(
    val questionId: Int,
    val examCode: String,
    val topicId: Int,
    val topicName: String,
    val isCorrect: Boolean,
    val timestamp: Long = System.currentTimeMillis()
)
