/*
 * Builds LayerDrawable backgrounds in which a border-coloured layer sits underneath a
 * background-coloured layer. The background layer is inset, so a strip of the border colour stays
 * visible round its edges. createBorders uses flat colour fills with a caller-chosen inset per
 * side. The three rounded variants draw both layers as filled RoundRectShape drawables with a
 * fixed inset: 4, or 1 for the thin variant. The methods share no state.
 */
package com.jaltetix.jaltetix.component.controller;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

public class BorderFactory {


    /**
     * Layer 0 fills the whole bounds with borderColor, and layer 1 is drawn on top, shrunk by the
     * four paddings, so each padding becomes the border thickness on that side; for example
     * paddings 0,0,0,2 leave only a 2-pixel line along the bottom.
     */
    public static LayerDrawable createBorders(int backgroundColor, int borderColor, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        Drawable[] layers=new Drawable[2];
        ColorDrawable border = new ColorDrawable(borderColor);
        ColorDrawable background = new ColorDrawable(backgroundColor);
        layers[0]=border;
        layers[1]=background;
        LayerDrawable drawable = new LayerDrawable(layers);
        drawable.setLayerInset(1,paddingLeft,paddingTop,paddingRight,paddingBottom);
        return drawable;
    }
    public static LayerDrawable createRoundedBorders(int backgroundColor, int borderColor, Float borderRadius) {
        // A null radius falls back to 15, and that radius fills all eight entries, which
        // RoundRectShape reads as x/y pairs for the top-left, top-right, bottom-right and
        // bottom-left corners.
        borderRadius=(borderRadius==null)?15:borderRadius;

        float[] outerRadius = new float[]{borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius};
        float[]  innerRadius=new float[]{borderRadius,borderRadius,borderRadius,borderRadius,borderRadius,borderRadius,borderRadius,borderRadius};


        // Null inset and inner radii make this a solid rounded rectangle rather than a ring, so
        // the border colour shows only where the top layer leaves it uncovered.
        RoundRectShape border = new RoundRectShape(outerRadius, null, null);
        ShapeDrawable shapedButBorder = new ShapeDrawable(border);
        shapedButBorder.getPaint().setColor(borderColor);


        RoundRectShape backGround = new RoundRectShape(innerRadius, null, null);
        ShapeDrawable shapedBackground = new ShapeDrawable(backGround);
        shapedBackground.getPaint().setColor(backgroundColor);

        Drawable[] layers=new Drawable[2];
        layers[0]=shapedButBorder;

        layers[1]=shapedBackground;
        LayerDrawable drawable = new LayerDrawable(layers);
        drawable.setLayerInset(0, 0,0,0,0);
        // Shrinking the background by 4 on every side leaves a 4-pixel band of borderColor around
        // it.
        drawable.setLayerInset(1, 4,4,4,4);

        return drawable;
    }

    public static LayerDrawable createThinRoundedBorders(int backgroundColor, int borderColor, Float borderRadius) {
        borderRadius=(borderRadius==null)?15:borderRadius;

        float[] outerRadius = new float[]{borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius};
        float[] innerRadius=new float[]{borderRadius,borderRadius,borderRadius,borderRadius,borderRadius,borderRadius,borderRadius,borderRadius};


        RoundRectShape border = new RoundRectShape(outerRadius, null, null);
        ShapeDrawable shapedButBorder = new ShapeDrawable(border);
        shapedButBorder.getPaint().setColor(borderColor);


        RoundRectShape backGround = new RoundRectShape(innerRadius, null, null);
        ShapeDrawable shapedBackground = new ShapeDrawable(backGround);
        shapedBackground.getPaint().setColor(backgroundColor);

        Drawable[] layers=new Drawable[2];
        layers[0]=shapedButBorder;

        layers[1]=shapedBackground;
        LayerDrawable drawable = new LayerDrawable(layers);
        drawable.setLayerInset(0, 0,0,0,0);
        // Only this inset differs from createRoundedBorders, giving a 1-pixel band.
        drawable.setLayerInset(1, 1,1,1,1);

        return drawable;
    }

    public static LayerDrawable createLeftRoundedBorders(int backgroundColor, int borderColor, Float borderRadius) {
        borderRadius=(borderRadius==null)?15:borderRadius;
        Float zero=0f;

        // Only indices 0–1 (top-left) and 6–7 (bottom-left) get the radius, so with the default 15
        // the left edge is rounded and the right corners stay square.
        float[] outerRadius = new float[]{borderRadius, borderRadius, zero, zero, zero, zero, borderRadius, borderRadius};
        float[] innerRadius=new float[]{borderRadius, borderRadius, zero, zero, zero, zero, borderRadius, borderRadius};

        RoundRectShape border = new RoundRectShape(outerRadius, null, null);
        ShapeDrawable shapedButBorder = new ShapeDrawable(border);
        shapedButBorder.getPaint().setColor(borderColor);


        RoundRectShape backGround = new RoundRectShape(innerRadius, null, null);
        ShapeDrawable shapedBackground = new ShapeDrawable(backGround);
        shapedBackground.getPaint().setColor(backgroundColor);

        Drawable[] layers=new Drawable[2];
        layers[0]=shapedButBorder;

        layers[1]=shapedBackground;
        LayerDrawable drawable = new LayerDrawable(layers);
        drawable.setLayerInset(0, 0,0,0,0);
        drawable.setLayerInset(1, 4,4,4,4);

        return drawable;
    }


    
   
}
