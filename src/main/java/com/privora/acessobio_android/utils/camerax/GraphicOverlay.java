/*
 * View that paints a set of Graphic objects, redrawing every one of them in each onDraw call.
 */
package com.privora.acessobio_android.utils.camerax;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class GraphicOverlay extends View {
    public final Object lock = new Object();
    /**
     * Code that changes this set needs to hold lock, because onDraw iterates it under that
     * monitor. HashSet fixes no draw order, so overlapping graphics may stack either way.
     */
    public Set<Graphic> graphics = new HashSet<>();

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static abstract class Graphic {
        public abstract void draw(Canvas canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (this.lock) {
            for (Graphic graphic : this.graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
