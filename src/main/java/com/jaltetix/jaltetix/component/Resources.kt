/*
 * Maps a short icon name to a drawable resource ID, returning 0 when none is found.
 */
package com.jaltetix.jaltetix.component

import android.content.res.Resources

// Looks up the Material "ic_baseline_<name>_24" drawable
fun Resources.getIdentifier(name: String, packageName: String): Int {
    // For example, "add" looks up "ic_baseline_add_24".
    return this.getIdentifier("ic_baseline_" + name + "_24", "drawable", packageName)
}

/**
 * Without JvmName, this function and the extension above would compile to the same static JVM
 * signature and clash.
 */
@JvmName("getIdentifierOf")
fun getIdentifier(resources: Resources, name: String, packageName: String): Int =
    resources.getIdentifier(name, packageName)
