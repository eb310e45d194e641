/*
 * Holds answer counts per topic, with the accuracy percentage stored beside them.
 */
package com.evtera.app.data.local

data class TopicMastery(
    val topicName: String,
    val attempted: Int,
    val correct: Int,
    val accuracyPercent: Int
)
