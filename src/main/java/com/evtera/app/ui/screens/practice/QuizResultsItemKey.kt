/*
 * Maps an index to its list key by passing it and its item to key.
 */
package com.evtera.app.ui.screens.practice

internal class QuizResultsItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
