/*
 * Draws a row of three equal-width filter chips (all, incorrect, correct) inside a lazy list item,
 * labelled with counts from the practice state. Tapping a chip sends its key string to
 * onFilterChange, and the chip whose key equals selectedFilter is drawn filled blue with bold
 * white text. No selection is held here, so the highlight only moves once the caller passes the
 * new filter back in.
 */
package com.evtera.app.ui.screens.practice

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtera.app.ui.theme.MedBluePrimary
import com.evtera.app.ui.theme.MedBorder
import com.evtera.app.ui.theme.MedCard
import com.evtera.app.ui.theme.MedTextSecondary
import com.evtera.app.ui.theme.MedWhite

internal class QuizResultsFilterItem(
    private val state: PracticeUiState,
    private val selectedFilter: String,
    private val onFilterChange: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The incorrect count is totalCount minus correctCount, so 10 total with 7 correct
            // shows "Incorrect (3)"; the keys are the exact strings compared with selectedFilter.
            listOf("ALL" to "All (${state.totalCount})", "INCORRECT" to "Incorrect (${state.totalCount - state.correctCount})", "CORRECT" to "Correct (${state.correctCount})").forEach { (key, label) ->
                val isSelected = selectedFilter == key
                // weight(1f) splits the row equally among the three chips; clickable comes before
                // padding, so the padded area is tappable too.
                Box(
                    modifier = Modifier.weight(1f).clip(RoundedCornerShape(10.dp))
                        .background(if (isSelected) MedBluePrimary else MedCard)
                        .border(1.dp, if (isSelected) MedBluePrimary else MedBorder, RoundedCornerShape(10.dp))
                        .clickable { onFilterChange(key) }.padding(vertical = 8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(label, color = if (isSelected) MedWhite else MedTextSecondary, fontSize = 11.sp, fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium)
                }
            }
        }
    }
}
