/*
 * Draws a rounded-rectangle outline of a BorderShape, stroked in the given color or in white.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class RoundedBorderView extends View {
    public BorderShape.Mode mode;
    public BorderShape outline;
    public Paint strokePaint = new Paint();
    public Integer color;

    public RoundedBorderView(Context context, BorderShape borderShape, BorderShape.Mode mode, Integer color) {
        super(context);
        this.outline = borderShape;
        this.mode = mode;
        this.color=color;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is reset on every draw, so a changed color field shows at the next redraw.
        if(color==null){
            strokePaint.setColor(Color.WHITE);
        }else{
            strokePaint.setColor(color);
        }
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(10);
        if (mode == BorderShape.Mode.CLOSE) {

            // Both corner radii are half the bounds' right edge, so a right edge of 200 gives
            // radius 100.
            canvas.drawRoundRect(outline.getBounds(canvas), outline.getBounds(canvas).right / 2f, outline.getBounds(canvas).right / 2f, strokePaint);
        } else {
            throw new NullPointerException();
        }


    }
}
