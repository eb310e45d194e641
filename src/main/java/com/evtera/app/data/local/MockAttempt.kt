/*
 * Holds the result of one finished mock exam; the id defaults to a random UUID and the timestamp
 * to the moment of creation.
 */
package com.evtera.app.data.local

import java.util.UUID

data class MockAttempt(
    val id: String = UUID.randomUUID().toString(),
    val examCode: String,
    val mockTitle: String,
    val scorePercent: Int,
    val correctCount: Int,
    val totalQuestions: Int,
    val timeTakenSec: Int,
    val timestampMs: Long = System.currentTimeMillis()
)
