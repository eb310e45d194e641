package com.evtera.app.data.model

import com.google.gson.annotations.SerializedName

// ==========================================
// Question Models
// ==========================================

data class Option(
    @SerializedName("index") val index: Int,
    @SerializedName("text") val text: String
)
