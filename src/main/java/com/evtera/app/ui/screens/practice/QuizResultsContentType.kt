package com.evtera.app.ui.screens.practice

internal class QuizResultsContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Reads the item for its index check only; no content type is assigned.
        items[index]
        // A null content type puts every item in one shared group.
        return null
    }
}
