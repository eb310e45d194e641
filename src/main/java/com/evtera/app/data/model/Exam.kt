/*
 * One exam's catalogue entry as Gson reads it from JSON, with display text, scoring, duration, an
 * order index and its ExamCategory list.
 */
package com.evtera.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Snake_case JSON keys map to camelCase properties; passingScore is kept as text, unlike the
 * integer question count and the duration in minutes.
 */
data class Exam(
    @SerializedName("id") val id: Int,
    @SerializedName("code") val code: String,
    @SerializedName("name") val name: String,
    @SerializedName("short_name") val shortName: String,
    @SerializedName("headline") val headline: String,
    @SerializedName("description") val description: String,
    @SerializedName("icon") val icon: String,
    @SerializedName("badge_text") val badgeText: String,
    @SerializedName("total_questions") val totalQuestions: Int,
    @SerializedName("passing_score") val passingScore: String,
    @SerializedName("exam_duration_mins") val examDurationMins: Int,
    @SerializedName("order_index") val orderIndex: Int,
    @SerializedName("categories") val categories: List<ExamCategory> = emptyList()
)
