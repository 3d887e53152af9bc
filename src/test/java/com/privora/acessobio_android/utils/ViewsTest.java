/*
 * Robolectric tests of two utility views: an AutoFitTextureView measured right after construction
 * takes the sizes its measure specs give, and a GraphicOverlay draws each graphic in its list onto
 * the canvas it is drawn on.
 */
package com.privora.acessobio_android.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.privora.acessobio_android.utils.camera.AutoFitTextureView;
import com.privora.acessobio_android.utils.camerax.GraphicOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Test
    public void theTextureViewTakesTheSizeOfItsSpecs() {
        AutoFitTextureView view = new AutoFitTextureView(RuntimeEnvironment.getApplication());
        // An EXACTLY 300 width and an AT_MOST 500 height give 300 by 500, so the upper bound is
        // taken in full.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));

        assertEquals(300, view.getMeasuredWidth());
        assertEquals(500, view.getMeasuredHeight());
    }

    @Test
    public void theOverlayDrawsEachGraphic() {
        GraphicOverlay overlay = new GraphicOverlay(RuntimeEnvironment.getApplication(), null);
        int[] colors = {Color.RED, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            Paint paint = new Paint();
            paint.setColor(colors[i]);
            // Graphic i fills a 5 px square from x = 5i, so red covers columns 0 to 4 and blue 5
            // to 9 of the 10 by 5 bitmap.
            int left = i * 5;
            overlay.graphics.add(new GraphicOverlay.Graphic() {
                @Override
                public void draw(Canvas canvas) {
                    canvas.drawRect(left, 0, left + 5, 5, paint);
                }
            });
        }
        Bitmap bitmap = Bitmap.createBitmap(10, 5, Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(bitmap));

        // The sampled points lie inside each square, one per graphic.
        assertEquals(Color.RED, bitmap.getPixel(2, 2));
        assertEquals(Color.BLUE, bitmap.getPixel(7, 2));
    }
}
