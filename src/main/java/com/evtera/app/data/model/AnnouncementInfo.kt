/*
 * Announcement flag and message text, mapped from JSON keys by Gson.
 */
package com.evtera.app.data.model

import com.google.gson.annotations.SerializedName

data class AnnouncementInfo(
    @SerializedName("show") val show: Boolean,
    @SerializedName("message") val message: String
)
