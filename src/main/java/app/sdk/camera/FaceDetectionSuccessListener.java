package app.sdk.camera;

import android.view.View;

import androidx.camera.core.ImageProxy;
import androidx.core.content.res.ResourcesCompat;

import com.privora.acessobio_android.R;
import com.privora.acessobio_android.activities.SelfieXActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceLandmark;

import java.util.List;

/**
 * Handles detector results for one frame. It decides whether the face fits the guide and drives
 * the status, border and capture state.
 */
public class FaceDetectionSuccessListener implements OnSuccessListener<List<Face>> {
    public final SelfieXActivity activity;
    public final ImageProxy image;

    public FaceDetectionSuccessListener(SelfieXActivity activity, ImageProxy image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public void onSuccess(List<Face> faces) {
        // Closed first so the next frame can arrive even if the code below throws.
        image.close();

        // No face means only a status update, with no change to capture state.
        if (faces.size() == 0) {
            SelfieXActivity.updateStatus(activity);
        } else {
            // Every face overwrites the same guide fields, so with several faces the last one
            // decides.
            for (Face face : faces) {
                activity.cancelFaceInferenceTimer();
                float size = activity.frameGuide.size;
                // Allowed face width as a fraction of guide size. With size 1000, the limits are
                // 180 to 330.
                activity.frameGuide.startAngle = 0.18f * size;
                activity.frameGuide.sweepAngle = size * 0.33f;

                //translating points to canvas
                face.getBoundingBox();
                face.getHeadEulerAngleY();
                face.getHeadEulerAngleZ();

                FaceLandmark leftEye = face.getLandmark(FaceLandmark.LEFT_EYE);
                FaceLandmark rightEye = face.getLandmark(FaceLandmark.RIGHT_EYE);
                FaceLandmark mouthBottom = face.getLandmark(FaceLandmark.MOUTH_BOTTOM);
                FaceLandmark nose = face.getLandmark(FaceLandmark.NOSE_BASE);

                // getLandmark returns null when a point was not found, as for an eye outside the
                // frame. Such a face cannot be placed, so it counts as no face.
                if (leftEye == null || rightEye == null || mouthBottom == null || nose == null) {
                    SelfieXActivity.updateStatus(activity);
                    continue;
                }

                leftEye.getPosition();
                rightEye.getPosition();

                // endPoint holds the left eye, centerPoint the right eye and startPoint the nose
                // base, all in image pixels.
                activity.frameGuide.endPoint = leftEye.getPosition();
                activity.frameGuide.centerPoint = rightEye.getPosition();

                assert mouthBottom != null;
                mouthBottom.getPosition();

                assert nose != null;
                activity.frameGuide.startPoint = nose.getPosition();

                face.getHeadEulerAngleY();

                float smilingProbability = face.getSmilingProbability();

                activity.frameGuide.progress = face.getLeftEyeOpenProbability();
                float rightEyeOpenProbability = face.getRightEyeOpenProbability();

                activity.frameGuide.values.add(activity.frameGuide.progress);

                // X is mirrored as size minus x times density. With size 1000, density 2 and right
                // eye x 200, startX is 600.
                activity.frameGuide.startX = activity.frameGuide.size - activity.frameGuide.centerPoint.x *
                        activity.frameGuide.density;

                activity.frameGuide.startY = (activity.frameGuide.centerPoint.y) *
                        activity.frameGuide.density;

                activity.frameGuide.endX = activity.frameGuide.size - (activity.frameGuide.endPoint.x *
                        activity.frameGuide.density);

                activity.frameGuide.endY = (activity.frameGuide.endPoint.y) * activity.frameGuide.density;

                activity.frameGuide.value = (activity.frameGuide.startPoint.y);

                // Eye points are cleared after use and set again on the next frame.
                activity.frameGuide.endPoint = null;
                activity.frameGuide.centerPoint = null;

                activity.frameGuide.animated = true;

                // translating bounds face to gauge
                float left = (activity.frameGuide.startX / activity.frameGuide.density);
                float right = (activity.frameGuide.endX / activity.frameGuide.density);
                float top = (activity.frameGuide.startY / activity.frameGuide.density);
                float bottom = (activity.frameGuide.endY / activity.frameGuide.density);
                float w = Math.abs(right - left) * activity.frameGuide.density;

                // The first failed bound clears animated. These are the horizontal limits, top in
                // (minValue+step, scale], and width between startAngle and sweepAngle.
                if (left < activity.frameGuide.padding) {
                    activity.frameGuide.animated = false;
                } else if (right > activity.frameGuide.margin) {
                    activity.frameGuide.animated = false;
                } else if (top < (activity.frameGuide.minValue + activity.frameGuide.step)) {
                    activity.frameGuide.animated = false;
                } else if (top > activity.frameGuide.scale) {
                    activity.frameGuide.animated = false;
                } else if (w < activity.frameGuide.startAngle) {
                    activity.frameGuide.animated = false;
                } else if (w > activity.frameGuide.sweepAngle) {
                    activity.frameGuide.animated = false;
                } else if (Math.abs(bottom - top) > 30 || Math.abs(top - bottom) > 30) {
                    activity.frameGuide.animated = false;
                }

                // canProcessFrames always mirrors this frame's fit result.
                SelfieXActivity.setCanProcessFrames(activity, activity.frameGuide.animated);

                // A pending capture finishes only if the face still fits. Otherwise the capture
                // state and preview are reset.
                if (activity.captureReady) {
                    if (activity.canProcessFrames) {
                        activity.finishWithSuccess();
                    } else {
                        activity.captureReady = false;
                        SelfieXActivity.setCaptureRequested(activity, false);
                        activity.previewImageView.setVisibility(View.INVISIBLE);
                        activity.removeBackgroundView();
                        SelfieXActivity.updateStatus(activity);
                    }

                } else if (activity.canProcessFrames) {
                    if (!(activity.finished || activity.captureRequested)) {

                        Integer color;

                        // A borderSuccessColor of 0 means unset and falls back to the resource
                        // green.
                        if (activity.cameraOptions.borderSuccessColor != 0) {
                            color = activity.cameraOptions.borderSuccessColor;
                        } else {
                            color = ResourcesCompat.getColor(activity.getResources(), R.color.colorGreenMaskBorder, null);
                        }

                        // Repaints only when the color changes. statusColor must be non-null here.
                        if (!activity.statusColor.equals(color)) {
                            activity.statusColor = color;
                            activity.faceFrameView.outline = activity.borderShape;
                            activity.faceFrameView.mode = activity.captureState;
                            activity.faceFrameView.color = color;
                            activity.faceFrameView.invalidate();

                            activity.statusTextView.setText(activity.getString(R.string.status_success));
                        }

                        // sessionCancelled is set when the capture timer starts. After that, the
                        // button and timer are left alone.
                        if (!activity.sessionCancelled) {
                            if (activity.captureButton != null) {
                                activity.captureButton.setAlpha(1f);
                                activity.captureButton.setEnabled(true);
                            }

                            if (activity.automaticCaptureEnabled) {
                                if (activity.captureTimer == null) {
                                    activity.sessionCancelled = true;
                                    // Capture runs 1500 ms later; ticks are ignored.
                                    activity.captureTimer = new SelfieCaptureTimer(activity, 1500, 1000);
                                    activity.captureTimer.start();
                                }

                            }
                        }
                    }

                } else {
                    SelfieXActivity.updateStatus(activity);
                }

            }
        }
    }
}
