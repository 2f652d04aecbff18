/*
 * Turns colour names and colour strings into colour ints through Ui.color. Some words map to fixed
 * colours, and a translucent grey is used when parsing fails.
 */
package com.jaltetix.jaltetix.app;

import com.gani.lib.ui.Ui;

public class TaUiColor {

    public static int color(int resource) {
        return Ui.color(resource);
    }

    /**
     * "transparent" gives alpha 00. "default", "danger", "success" and "warning" map to fixed
     * values, and "danger" resolves as Ui.color("red"). Any other string is parsed directly. If
     * Ui.color throws IllegalArgumentException, the result is #50d3d3d3, grey at alpha 0x50. A
     * null string gives white.
     */
    public static int color(String color) {
        if (color != null) {
            if (color.contentEquals("transparent")) {
                return Ui.color("#00ff0000");
            }
            switch (color) {
                case "default":
                    return Ui.color("#D3D3D3");
                case "danger":
                    return Ui.color("red");
                case "success":
                    return Ui.color("#4BB543");
                case "warning":
                    return Ui.color("#FFFFBB33");
                case "transparent":
                    return Ui.color("#00ff0000");
                default:
                    try {
                        return Ui.color(color);
                    } catch (IllegalArgumentException e) {
                        return Ui.color("#50d3d3d3");
                    }
            }
        }
        return Ui.color("#FFFFFF");
    }

    /**
     * Unlike color(String), status words are not mapped here, so "danger" is parsed as-is. Null
     * returns null rather than white.
     */
    public static Integer nullableColor(String color) {
        if (color != null) {
            if (color.contentEquals("transparent")) {
                return Ui.color("#00ff0000");
            }

            try {
                return Ui.color(color);
            } catch (IllegalArgumentException e) {
                return Ui.color("#50d3d3d3");
            }
        } else {
            return null;
        }
    }

    public static int link() {
        return Ui.color("#273ba2");
    }
}
