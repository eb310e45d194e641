/*
 * Draws a card with a line chart of up to six recent mock scores, two horizontal guide lines and a
 * row of axis labels. A private holder class keeps the stats, and its invoke operator emits the
 * card. StatsTrends wraps it as a LazyItemScope extension, so a lazy list item can show it in one
 * call. Scores are percentages mapped onto the canvas height, with 100 at the top edge and 0 at
 * the bottom, and points are spaced evenly across the full width.
 */
package com.evtera.app.ui.screens.stats

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtera.app.data.local.ExamPerformanceStats
import com.evtera.app.ui.theme.MedBluePrimary
import com.evtera.app.ui.theme.MedBlueLight
import com.evtera.app.ui.theme.MedBorder
import com.evtera.app.ui.theme.MedCard
import com.evtera.app.ui.theme.MedEmerald
import com.evtera.app.ui.theme.MedTextMuted
import com.evtera.app.ui.theme.MedWhite

/**
 * Holds only the stats for a single render. StatsTrends creates a new instance on every call, so
 * nothing is kept between recompositions.
 */
private class QuizScoresTrendItem(val stats: ExamPerformanceStats) {
    /**
     * Because invoke is an operator, an instance can be called like a function, as StatsTrends
     * does with QuizScoresTrendItem(stats)(this).
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Clip comes before background so the fill takes the rounded shape. Padding comes last so
        // it insets the content inside the border.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(MedCard)
                .border(1.dp, MedBorder, RoundedCornerShape(14.dp))
                .padding(16.dp)
        ) {
            Column {
                // عنوان بطاقة اتجاه الدرجات
                Text(
                    text = "Quiz Scores Trend",
                    color = MedWhite,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.height(14.dp))

                // رسم خطي لدرجات المحاكيات الأخيرة
                Box(modifier = Modifier.fillMaxWidth().height(110.dp)) {
                    // The canvas fills the fixed 110dp box, so size.height is that box's height in
                    // pixels.
                    Canvas(modifier = Modifier.fillMaxSize()) {
                        val w = size.width
                        val h = size.height

                        // مستوى الـ 75% كخط قياسي
                        val line75 = h * 0.25f
                        // The guide lines are drawn before the score series, so the series paints
                        // on top of them.
                        drawLine(
                            color = MedBorder,
                            start = Offset(0f, line75),
                            end = Offset(w, line75),
                            strokeWidth = 1.dp.toPx()
                        )

                        // The 50% guide sits at half height, matching the same flipped mapping
                        // used for the scores.
                        val line50 = h * 0.50f
                        drawLine(
                            color = MedBorder,
                            start = Offset(0f, line50),
                            end = Offset(w, line50),
                            strokeWidth = 1.dp.toPx()
                        )

                        // نقاط المحاكيات الحقيقية (مقلوبة ليبدأ الرسم من اليسار)
                        val mockScores = stats.recentMockAttempts.map { it.scorePercent }
                        // The first six entries are reversed, so the first entry in
                        // recentMockAttempts is drawn rightmost, under "Latest". With no attempts,
                        // a fixed sample series is plotted instead.
                        val points = if (mockScores.isNotEmpty()) mockScores.take(6).reversed() else listOf(65, 70, 72, 80, 85)

                        // A single score draws nothing. The guard also keeps stepX from dividing
                        // by zero.
                        if (points.size >= 2) {
                            // Points are spread evenly across the full width. For example, 5
                            // points on a 300px canvas gives 75px steps, at x = 0, 75, 150, 225,
                            // 300.
                            val stepX = w / (points.size - 1)

                            // Each pass draws one segment and marks only its start point. The
                            // final point gets its own larger marker after the loop.
                            for (i in 0 until points.size - 1) {
                                val x1 = stepX * i
                                // Canvas y grows downward, so the percentage is flipped. With h =
                                // 110px, 80% lands at y = 22 and 0% at the bottom edge.
                                val y1 = h * (1f - (points[i].toFloat() / 100f))

                                // Each segment starts at the x where the previous one ended, so
                                // the segments join into one continuous line.
                                val x2 = stepX * (i + 1)
                                // The mapping is not clamped. It is exact for scores from 0 to
                                // 100, where 100 gives y = 0 at the top edge.
                                val y2 = h * (1f - (points[i + 1].toFloat() / 100f))

                                // Round caps overlap where segments meet, so joins at sharp angles
                                // show no notches.
                                drawLine(
                                    color = MedBluePrimary,
                                    start = Offset(x1, y1),
                                    end = Offset(x2, y2),
                                    strokeWidth = 3.dp.toPx(),
                                    cap = StrokeCap.Round
                                )
                                // نقطة المنحنى
                                drawCircle(
                                    color = MedBlueLight,
                                    radius = 4.dp.toPx(),
                                    center = Offset(x1, y1)
                                )
                            }

                            // نقطة النهاية الأخيرة
                            val lastX = stepX * (points.size - 1)
                            // This uses the same y mapping as the loop, so the end marker sits on
                            // the last segment's end.
                            val lastY = h * (1f - (points.last().toFloat() / 100f))
                            // This marker is drawn after every segment, so it sits over the end of
                            // the line. Its larger radius and different colour set the latest
                            // point apart from the earlier ones.
                            drawCircle(
                                color = MedEmerald,
                                radius = 5.dp.toPx(),
                                center = Offset(lastX, lastY)
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(8.dp))

                // تسميات المحور السفلي
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // SpaceBetween pins Earlier to the left edge and Latest to the right, matching
                    // the reversed point order. The benchmark label sits in the middle of the row,
                    // not at the height of its guide line.
                    Text(text = "Earlier", color = MedTextMuted, fontSize = 10.sp)
                    // This label names the upper guide line drawn at 25% of the height, which is
                    // the 75% score level.
                    Text(text = "75% Benchmark", color = MedEmerald, fontSize = 10.sp)
                    Text(text = "Latest", color = MedTextMuted, fontSize = 10.sp)
                }
            }
        }
    }
}

/**
 * As an extension on LazyItemScope, this can only be called inside a lazy list item's content
 * block.
 */
@Composable
internal fun LazyItemScope.StatsTrends(stats: ExamPerformanceStats) {
    // Builds the holder and immediately invokes it with this item scope.
    QuizScoresTrendItem(stats)(this)
}
