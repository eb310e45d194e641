/*
 * Holds one exam question decoded from JSON, with each property bound to its snake_case key
 * through Gson's SerializedName annotations.
 */
package com.evtera.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * correctOpt is an integer that picks out the right entry among options; topic name, explanation,
 * judgment type and tip may be null, and difficulty defaults to "MEDIUM" when omitted in Kotlin
 * construction.
 */
data class Question(
    @SerializedName("id") val id: Int,
    @SerializedName("exam_id") val examId: Int,
    @SerializedName("topic_id") val topicId: Int,
    @SerializedName("topic_name") val topicName: String? = null,
    @SerializedName("question_text") val questionText: String,
    @SerializedName("options") val options: List<Option>,
    @SerializedName("correct_opt") val correctOpt: Int,
    @SerializedName("explanation") val explanation: String? = null,
    @SerializedName("clinical_judgment_type") val clinicalJudgmentType: String? = null,
    @SerializedName("difficulty") val difficulty: String = "MEDIUM",
    @SerializedName("exam_tip") val examTip: String? = null,
)
