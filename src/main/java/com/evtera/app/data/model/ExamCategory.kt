package com.evtera.app.data.model

import com.google.gson.annotations.SerializedName

// ==========================================
// Domain / Category Models
// ==========================================

data class ExamCategory(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("code") val code: String,
    @SerializedName("description") val description: String? = null,
    @SerializedName("weight_percentage") val weightPercentage: String? = null,
    @SerializedName("order_index") val orderIndex: Int = 0,
    @SerializedName("topics") val topics: List<Topic> = emptyList()
)
