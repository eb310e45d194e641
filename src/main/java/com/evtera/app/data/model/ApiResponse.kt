package com.evtera.app.data.model

import com.google.gson.annotations.SerializedName

// ─── Generic API Response Wrapper ─────────────────────────────────────────────

data class ApiResponse<T>(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: T,
    @SerializedName("message") val message: String?,
    @SerializedName("code") val code: Int? = null
)
