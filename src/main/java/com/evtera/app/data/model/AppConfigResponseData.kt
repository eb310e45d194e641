package com.evtera.app.data.model

import com.google.gson.annotations.SerializedName

// ─── App Config ───────────────────────────────────────────────────────────────

data class AppConfigResponseData(
    @SerializedName("app") val app: AppMetaInfo,
    @SerializedName("announcement") val announcement: AnnouncementInfo,
    @SerializedName("billing") val billing: BillingInfo
)
