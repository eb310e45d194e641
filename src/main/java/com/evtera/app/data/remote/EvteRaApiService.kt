/*
 * Fetches the exam catalog, practice questions and app configuration over HTTP. Each call switches
 * to the IO dispatcher, builds a GET request with the same User-Agent and Accept headers, and runs
 * it synchronously on one shared OkHttp client. The JSON body is then decoded with one shared Gson
 * instance into an ApiResponse wrapper. A response counts as usable only when the HTTP status
 * succeeds, the body is non-blank, the wrapper's success flag is true and data is present. The
 * methods share no mutable state, so they can be called in any order.
 */
package com.evtera.app.data.remote

import android.util.Log
import com.evtera.app.data.model.ApiResponse
import com.evtera.app.data.model.AppConfigResponseData
import com.evtera.app.data.model.Exam
import com.evtera.app.data.model.ExamCatalogDefaults
import com.evtera.app.data.model.ExamsResponseData
import com.evtera.app.data.model.Question
import com.evtera.app.data.model.QuestionDefaults
import com.evtera.app.data.model.QuestionsResponseData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * HTTP client for the EvteRa API. Calls never throw: exams and questions
 * fall back to bundled defaults, while app config returns Result.failure.
 */
class EvteRaApiService {

    companion object {
        private const val TAG = "EvteRaApiService"
        // The system property "evtera.api.baseUrl" (e.g. http://127.0.0.1:8089 for stubs/content_api_stub.py)
        // overrides the address; it is read on every call.
        val BASE_URL: String
            get() = System.getProperty("evtera.api.baseUrl") ?: "https://quizprep.example/api/v1"
    }

    /**
     * Built once per service instance and reused by every call, so OkHttp can pool connections.
     * Connects and writes time out after 15 seconds and reads after 20.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    private val gson = Gson()

    suspend fun fetchExams(includeDetails: Boolean = true): Result<List<Exam>> =
        withContext(Dispatchers.IO) {
            try {
                // The flag becomes 1 or 0, so includeDetails = false requests
                // get_exams.php?details=0.
                val url = "$BASE_URL/get_exams.php?details=${if (includeDetails) 1 else 0}"
                val request = Request.Builder()
                    .url(url)
                    .header("User-Agent", "EvteRa-Android/1.1.0")
                    .header("Accept", "application/json")
                    .build()
                val response = client.newCall(request).execute()
                val payload = response.body?.string()
                if (response.isSuccessful && !payload.isNullOrBlank()) {
                    // The anonymous TypeToken subclass keeps the generic argument at runtime.
                    // Without it, erasure would leave Gson unable to build ExamsResponseData
                    // inside the wrapper.
                    val type = object : TypeToken<ApiResponse<ExamsResponseData>>() {}.type
                    val parsed: ApiResponse<ExamsResponseData> = gson.fromJson(payload, type)
                    val data = parsed.data
                    // An empty exams list is treated like a miss, so the caller gets the bundled
                    // catalog rather than nothing.
                    if (parsed.success && data != null && data.exams.isNotEmpty()) {
                        return@withContext Result.success(data.exams)
                    }
                }
                // Fall back to the bundled catalog.
                Result.success(ExamCatalogDefaults.FALLBACK_EXAMS)
            } catch (e: Exception) {
                // Network errors and Gson parse errors both land here and still return success.
                // The Result therefore never shows whether the data is live or bundled.
                Log.w(TAG, "Network fetchExams failed, using fallback catalog: ${e.message}")
                Result.success(ExamCatalogDefaults.FALLBACK_EXAMS)
            }
        }

    suspend fun fetchQuestions(
        examCode: String = "NCLEX_RN",
        topicId: Int? = null,
        difficulty: String? = null,
        page: Int = 1,
        limit: Int = 20,
    ): Result<List<Question>> = withContext(Dispatchers.IO) {
        try {
            // With the defaults, the query is exam_code=NCLEX_RN&page=1&limit=20&mode=practice.
            // The mode is always practice.
            val sb = StringBuilder("$BASE_URL/get_questions.php?exam_code=$examCode&page=$page&limit=$limit&mode=practice")
            // A null, zero or negative topicId leaves out the topic filter. A null or blank
            // difficulty is likewise left out.
            if (topicId != null && topicId > 0) sb.append("&topic_id=$topicId")
            if (!difficulty.isNullOrBlank()) sb.append("&difficulty=$difficulty")
            val request = Request.Builder()
                .url(sb.toString())
                .header("User-Agent", "EvteRa-Android/1.1.0")
                .header("Accept", "application/json")
                .build()
            val response = client.newCall(request).execute()
            val payload = response.body?.string()
            if (response.isSuccessful && !payload.isNullOrBlank()) {
                val type = object : TypeToken<ApiResponse<QuestionsResponseData>>() {}.type
                val parsed: ApiResponse<QuestionsResponseData> = gson.fromJson(payload, type)
                val data = parsed.data
                if (parsed.success && data != null && data.questions.isNotEmpty()) {
                    return@withContext Result.success(data.questions)
                }
            }
            // The fallback depends only on examCode. The same set comes back whatever topic,
            // difficulty or page was asked for.
            Result.success(QuestionDefaults.getFallbackQuestions(examCode))
        } catch (e: Exception) {
            Log.w(TAG, "Network fetchQuestions failed for $examCode, using fallback: ${e.message}")
            Result.success(QuestionDefaults.getFallbackQuestions(examCode))
        }
    }

    suspend fun fetchAppConfig(): Result<AppConfigResponseData> = withContext(Dispatchers.IO) {
        try {
            // The version parameter is fixed and matches the version in the User-Agent header.
            val url = "$BASE_URL/get_app_config.php?version=1.1.0"
            val request = Request.Builder()
                .url(url)
                .header("User-Agent", "EvteRa-Android/1.1.0")
                .header("Accept", "application/json")
                .build()
            val response = client.newCall(request).execute()
            val payload = response.body?.string()
            if (response.isSuccessful && !payload.isNullOrBlank()) {
                val type = object : TypeToken<ApiResponse<AppConfigResponseData>>() {}.type
                val parsed: ApiResponse<AppConfigResponseData> = gson.fromJson(payload, type)
                val data = parsed.data
                // Unlike the list endpoints, there is no emptiness check here: any non-null data
                // is accepted.
                if (parsed.success && data != null) {
                    return@withContext Result.success(data)
                }
            }
            // An HTTP error, a blank body, success = false and missing data all give this same
            // generic failure. Exceptions instead pass their own cause on through the catch below.
            Result.failure(Exception("Unable to parse app config"))
        } catch (e: Exception) {
            Log.w(TAG, "fetchAppConfig failed: ${e.message}")
            Result.failure(e)
        }
    }
}
