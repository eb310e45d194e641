/*
 * Runs EvteRaApiService against a local MockWebServer that answers each request with a queued
 * canned response. Each test then checks both the request path the service built and the objects
 * it parsed. Before each test the base URL property points at the server, and after each test it
 * is cleared and the server is shut down. The failing cases expect exams and questions to fall
 * back to bundled defaults, while app config reports a failure.
 */
package com.evtera.app.data.remote

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evtera.app.data.model.ExamCatalogDefaults
import com.evtera.app.data.model.QuestionDefaults
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class EvteRaApiServiceTest {
    /**
     * Responses are served in the order they were queued, one per request.
     */
    private val server = MockWebServer()
    /**
     * The service is created before start sets the base URL, so these tests depend on the URL
     * being read when each request is made.
     */
    private val api = EvteRaApiService()

    private fun reply(body: String, code: Int = 200) =
        server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    /**
     * takeRequest blocks until the server has received the next request and returns its path
     * including the query string.
     */
    private fun path() = server.takeRequest().path

    // Valid data for all three endpoints, so only the status or success flag can cause a fallback.
    private fun anyData(success: Boolean) = """{"success":$success,"data":{"count":1,"exams":[{"code":"SRV"}],
        "exam_id":1,"questions":[{"id":5}],"app":{"name":"S"},"billing":{"plans":[]}}}"""

    @Before
    fun start() {
        server.start()
        // The base URL ends in /api, which is why every expected path starts with /api/.
        System.setProperty("evtera.api.baseUrl", server.url("/api").toString())
    }

    @After
    fun stop() {
        System.clearProperty("evtera.api.baseUrl")
        server.shutdown()
    }

    @Test
    fun parsesExams() = runBlocking {
        reply("""{"success":true,"message":"ok","data":{"count":1,"exams":[{"id":9,"code":"X_EX","name":"Stub Exam",
            "short_name":"SX","passing_score":"70%","exam_duration_mins":15,
            "categories":[{"id":51,"name":"Triage","code":"TRI","weight_percentage":"60%"}]}]}}""")
        // single() fails unless exactly one exam was parsed.
        val exam = api.fetchExams().getOrThrow().single()
        assertEquals("/api/get_exams.php?details=1", path())
        // Snake-case JSON fields map to camelCase properties. The duration is compared as text so
        // that all four values fit in one list.
        assertEquals(listOf("X_EX", "SX", "70%", "15"), listOf(exam.code, exam.shortName, exam.passingScore, "${exam.examDurationMins}"))
        assertEquals("60%", exam.categories.single().weightPercentage)
    }

    @Test
    fun parsesQuestionsAndSendsTopicAndDifficultyWhenGiven() = runBlocking {
        reply("""{"success":true,"data":{"exam_id":9,"pagination":{"current_page":2,"per_page":5,"total_records":6,
            "total_pages":2,"has_next":false,"has_prev":true},"questions":[{"id":77,"exam_id":9,"topic_id":51,
            "question_text":"Stub Q","options":[{"index":1,"text":"A"},{"index":2,"text":"B"}],"correct_opt":2,"difficulty":"HARD"}]}}""")
        val q = api.fetchQuestions("X_EX", topicId = 51, difficulty = "HARD", page = 2, limit = 5).getOrThrow().single()
        // Query parameters come in a fixed order, with page and limit before mode. topic_id and
        // difficulty are appended last, and only when they are given.
        assertEquals("/api/get_questions.php?exam_code=X_EX&page=2&limit=5&mode=practice&topic_id=51&difficulty=HARD", path())
        assertEquals(listOf(77, 51, 2), listOf(q.id, q.topicId, q.correctOpt))
        assertEquals("B", q.options[1].text)
    }

    @Test
    fun leavesOutTopicAndDifficultyWhenNotGiven() = runBlocking {
        // An empty body is enough here because only the request path is checked.
        reply("")
        // A topic id of 0 and a blank difficulty both count as not given; page 1 and limit 20 are
        // the defaults that show in the path.
        api.fetchQuestions("X_EX", topicId = 0, difficulty = " ")
        assertEquals("/api/get_questions.php?exam_code=X_EX&page=1&limit=20&mode=practice", path())
    }

    @Test
    fun parsesAppConfigPlans() = runBlocking {
        reply("""{"success":true,"data":{"app":{"name":"Stub","latest_version":"1.2.0","min_version":"1.0.0",
            "update_required":false,"maintenance_mode":false,"domain":"d","support_email":"e"},
            "announcement":{"show":true,"message":"hi"},"billing":{"currency":"USD","plans":[{"id":91,
            "exam_name":"All","exam_code":"ALL","plan_code":"SUB_STUB","name":"Stub Plan","tagline":"t",
            "price_usd":9.5,"duration_days":14,"is_all_access":true,"features":["f1"]}]}}}""")
        val config = api.fetchAppConfig().getOrThrow()
        // fetchAppConfig adds a version parameter of its own.
        assertEquals("/api/get_app_config.php?version=1.1.0", path())
        assertEquals("1.2.0", config.app.latestVersion)
        val plan = config.billing.plans.single()
        assertEquals(listOf("SUB_STUB", "9.5", "14", "true"), listOf(plan.planCode, "${plan.priceUsd}", "${plan.durationDays}", "${plan.isAllAccess}"))
    }

    /**
     * Three identical replies are queued because each of the three calls below consumes one.
     */
    private fun assertFallbacks(body: String, code: Int = 200) = runBlocking {
        repeat(3) { reply(body, code) }
        assertEquals(ExamCatalogDefaults.FALLBACK_EXAMS, api.fetchExams().getOrThrow())
        assertEquals(QuestionDefaults.FALLBACK_HESI_A2_QUESTIONS, api.fetchQuestions("HESI_A2").getOrThrow())
        // The same bad reply that gives defaults for exams and questions gives a failed Result for
        // app config.
        assertTrue(api.fetchAppConfig().isFailure)
    }

    @Test
    fun errorStatusFallsBack() = assertFallbacks(anyData(true), 500)

    @Test
    fun blankBodyFallsBack() = assertFallbacks("  ")

    @Test
    fun successFalseFallsBack() = assertFallbacks(anyData(false))

    @Test
    fun emptyListsFallBack() = runBlocking {
        // Only two replies are queued because app config is not fetched here. Empty exam and
        // question lists lead to the same defaults as an error does.
        reply("""{"success":true,"data":{"count":0,"exams":[]}}""")
        reply("""{"success":true,"data":{"exam_id":0,"pagination":{"current_page":1},"questions":[]}}""")
        assertEquals(ExamCatalogDefaults.FALLBACK_EXAMS, api.fetchExams().getOrThrow())
        // The question defaults follow the requested exam code, here NCLEX_PN.
        assertEquals(QuestionDefaults.FALLBACK_NCLEX_PN_QUESTIONS, api.fetchQuestions("NCLEX_PN").getOrThrow())
    }

    @Test
    fun baseUrlDefaultsWhenPropertyUnset() {
        // The property is cleared first so that BASE_URL reports its built-in default.
        System.clearProperty("evtera.api.baseUrl")
        assertEquals("https://quizprep.example/api/v1", EvteRaApiService.BASE_URL)
    }
}
