// Stand-in for xtooltip's ClosePolicy (it.sephiroth.android.library.xtooltip, not served):
// where a touch closes the tooltip, and whether that touch is consumed.
package it.sephiroth.android.library.xtooltip

class ClosePolicy(val inside: Boolean, val outside: Boolean, val consume: Boolean) {
    companion object {
        val TOUCH_ANYWHERE_CONSUME = ClosePolicy(inside = true, outside = true, consume = true)
    }
}
