package ui.gauge;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class ArcGauge {

    public static final boolean $assertionsOff = true;

    public PointF centerPoint;
    public float density;
    public float margin;
    public float maxValue;
    public float minValue;
    public float padding;
    public float progress = 0.0f;
    public float scale;
    public float size;
    public float step = 0.0f;
    public float value = 0.0f;
    public List<Float> values = new ArrayList();

    public PointF startPoint;
    /**
     * The arc starts at 130 degrees and sweeps 240, leaving a 120 degree gap.
     */
    public float startAngle = 130.0f;
    public float sweepAngle = 240.0f;

    public PointF endPoint;
    public float radians = 0.0f;
    public float angle = 0.0f;
    public boolean animated = true;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    // The eye points mapped to the screen by FaceDetectionSuccessListener.
    public float startX, startY, endX, endY;

    public ArcGauge(float size, float scale, float density, float padding, float margin, float minValue, float maxValue) {
        this.size = size;
        this.density = density;
        this.padding = padding;
        this.margin = margin;
        this.minValue = minValue;
        this.maxValue = maxValue;
        // Stores half the given scale divided by density. For example, scale 4 at density 2 gives
        // 1.
        this.scale = (scale / 2.0f) / density;
        updateStep();
    }

    // Splits the value range into five steps
    public final void updateStep() {
        // A fifth of minValue minus maxValue. With min 0 and max 100, step is -20.
        this.step = (this.minValue - this.maxValue) / 5.0f;
    }


}
