/*
 * Wraps a list of exams together with a separately sent count.
 */
package com.evtera.app.data.model

import com.google.gson.annotations.SerializedName

data class ExamsResponseData(
    @SerializedName("count") val count: Int,
    @SerializedName("exams") val exams: List<Exam>
)
