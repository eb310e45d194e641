/*
 * Click handler for one answer option: selects it by index on the view model, and checks it at
 * once when not in a mock.
 */
package com.evtera.app.ui.screens.practice

import androidx.compose.runtime.State
import com.evtera.app.data.model.Option

internal class PracticeOptionClick(
    private val viewModel: PracticeViewModel,
    private val opt: Option,
    private val stateDelegate: State<PracticeUiState>
) : () -> Unit {
    /**
     * Selects the option. In training the answer is checked (and recorded) at once; in a mock it
     * stays changeable until submission.
     */
    override fun invoke() {
        viewModel.selectOption(opt.index)
        // isMockMode is read from the state at tap time, so one handler instance follows a mode
        // change.
        if (!stateDelegate.value.isMockMode) {
            viewModel.checkCurrentAnswer()
        }
    }
}
