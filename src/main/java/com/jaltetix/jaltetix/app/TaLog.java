/*
 * Subclass of GLog with no members; calls use GLog's static methods.
 */
package com.jaltetix.jaltetix.app;

import com.gani.lib.logging.GLog;

public class TaLog extends GLog {}
