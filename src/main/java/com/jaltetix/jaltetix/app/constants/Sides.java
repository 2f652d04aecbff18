/*
 * A class with no members; it declares nothing.
 */
package com.jaltetix.jaltetix.app.constants;

public class Sides {
}
