/*
 * Shows a modal sheet where the user picks a domain, a question count and a difficulty, then
 * passes the three choices to a start callback. All three selections are local state inside
 * BuildQuizSheet. The private helpers hold no state and only report taps back through lambdas that
 * update it. Domains use radio rows, while count and difficulty share one generic chip row that
 * matches options by value.
 */
package com.evtera.app.ui.screens.study

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtera.app.data.model.Exam
import com.evtera.app.data.model.ExamCategory
import com.evtera.app.ui.components.GoldButton
import com.evtera.app.ui.theme.BorderActive
import com.evtera.app.ui.theme.GoldAccent
import com.evtera.app.ui.theme.GoldGlow
import com.evtera.app.ui.theme.NavyCard
import com.evtera.app.ui.theme.NavyCardBorder
import com.evtera.app.ui.theme.NavySurface
import com.evtera.app.ui.theme.TextMuted
import com.evtera.app.ui.theme.TextPrimary
import com.evtera.app.ui.theme.TextSecondary

/**
 * Bottom sheet for a custom quiz: a domain (null for all), a question count and a difficulty.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BuildQuizSheet(
    currentExam: Exam,
    onDismiss: () -> Unit,
    onStart: (ExamCategory?, Int, String) -> Unit
) {
    // The defaults are all domains, 10 questions and medium difficulty. They reset whenever the
    // sheet enters composition again, because plain remember is used.
    var selectedCategory by remember { mutableStateOf<ExamCategory?>(null) }
    var questionCount by remember { mutableStateOf(10) }
    // Difficulty is stored as the chip's value string, and that string is what onStart receives.
    var difficulty by remember { mutableStateOf("MEDIUM") }

    // skipPartiallyExpanded makes the sheet open fully at once instead of stopping at half height.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = NavySurface
    ) {
        // The column scrolls so the start button stays reachable when an exam has many domains.
        // The two padding calls add up separately: 20dp on each side and 24dp at the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp)
                .padding(bottom = 24.dp)
        ) {
            Text("Build Your Quiz", color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(16.dp))

            SheetSectionTitle("DOMAIN")
            // Null stands for every domain, so this radio is on only while no single category is
            // chosen.
            DomainOption("All Domains", selectedCategory == null) { selectedCategory = null }
            // A category is marked selected only when it compares equal with == to the stored one.
            currentExam.categories.forEach { category ->
                DomainOption(category.name, selectedCategory == category) { selectedCategory = category }
            }
            Spacer(Modifier.height(16.dp))

            SheetSectionTitle("QUESTIONS")
            // Each count becomes a pair of the number and its text, so the chip's value is the Int
            // later passed to onStart.
            ChoiceChips(listOf(10, 20, 30).map { it to "$it" }, questionCount) { questionCount = it }
            Spacer(Modifier.height(16.dp))

            SheetSectionTitle("DIFFICULTY")
            ChoiceChips(listOf("EASY" to "Easy", "MEDIUM" to "Medium", "HARD" to "Hard"), difficulty) { difficulty = it }
            Spacer(Modifier.height(24.dp))

            // onStart receives the current state values. The sheet does not dismiss itself here,
            // so closing it after the start is up to the caller.
            GoldButton("Start Quiz", onClick = { onStart(selectedCategory, questionCount, difficulty) })
        }
    }
}

/**
 * Emits the title and a spacer as two separate children of the caller's column, not wrapped in a
 * layout of their own.
 */
@Composable
private fun SheetSectionTitle(text: String) {
    Text(text, color = TextMuted, fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
    Spacer(Modifier.height(6.dp))
}

@Composable
private fun DomainOption(label: String, selected: Boolean, onSelect: () -> Unit) {
    // Both the row and the radio call onSelect, so tapping the label or the button selects the
    // option.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onSelect).padding(vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(
            selected = selected,
            onClick = onSelect,
            colors = RadioButtonDefaults.colors(selectedColor = GoldAccent, unselectedColor = TextMuted)
        )
        Text(label, color = if (selected) TextPrimary else TextSecondary, fontSize = 14.sp)
    }
}

/**
 * A row of chips for [options] (value to label); the chip whose value equals [selected] is on.
 */
@Composable
private fun <T> ChoiceChips(options: List<Pair<T, String>>, selected: T, onSelect: (T) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each value is compared with selected for both the fill and the border, so only matching
        // chips look active. If no value matches, every chip looks inactive.
        options.forEach { (value, label) ->
            FilterChip(
                selected = value == selected,
                onClick = { onSelect(value) },
                label = { Text(label, fontSize = 12.sp, fontWeight = FontWeight.SemiBold) },
                colors = FilterChipDefaults.filterChipColors(
                    containerColor = NavyCard,
                    labelColor = TextSecondary,
                    selectedContainerColor = GoldGlow,
                    selectedLabelColor = TextPrimary
                ),
                border = FilterChipDefaults.filterChipBorder(
                    enabled = true,
                    selected = value == selected,
                    borderColor = NavyCardBorder,
                    selectedBorderColor = BorderActive
                )
            )
        }
    }
}
