package com.jalsavex.core.ui.json

/**
 * Building UI from JSON specs. Its class also serves as the log tag for that work.
 */
object JsonUi
