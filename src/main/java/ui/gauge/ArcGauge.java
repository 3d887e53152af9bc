package ui.gauge;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class ArcGauge {

    public PointF rightEye;
    public float guideScale;
    public float maxRight;
    public float maxValue;
    public float minValue;
    public float minLeft;
    public float leftEyeOpenProbability = 0.0f;
    public float maxTop;
    public float screenWidth;
    public float step = 0.0f;
    public float noseY = 0.0f;
    public List<Float> leftEyeOpenProbabilities = new ArrayList();

    public PointF noseBase;
    /**
     * The allowed face width, set from the screen width for each face.
     */
    public float minFaceWidth = 130.0f;
    public float maxFaceWidth = 240.0f;

    public PointF leftEye;
    public float radians = 0.0f;
    public float angle = 0.0f;
    public boolean faceFits = true;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    // The eye points mapped to the screen by FaceDetectionSuccessListener.
    public float rightEyeX, rightEyeY, leftEyeX, leftEyeY;

    public ArcGauge(float screenWidth, float screenHeight, float guideScale, float minLeft, float maxRight, float minValue, float maxValue) {
        this.screenWidth = screenWidth;
        this.guideScale = guideScale;
        this.minLeft = minLeft;
        this.maxRight = maxRight;
        this.minValue = minValue;
        this.maxValue = maxValue;
        // The lowest the right eye may sit: half the screen height in frame pixels. For example,
        // height 4 at scale 2 gives 1.
        this.maxTop = (screenHeight / 2.0f) / guideScale;
        updateStep();
    }

    // Splits the value range into five steps
    public final void updateStep() {
        // A fifth of minValue minus maxValue. With min 0 and max 100, step is -20.
        this.step = (this.minValue - this.maxValue) / 5.0f;
    }


}
