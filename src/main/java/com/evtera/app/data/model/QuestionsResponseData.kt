package com.evtera.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Container holding questions list and pagination metadata
 */
data class QuestionsResponseData(
    @SerializedName("exam_id") val examId: Int,
    @SerializedName("pagination") val pagination: PaginationInfo,
    @SerializedName("questions") val questions: List<Question>
)
