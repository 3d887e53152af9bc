/*
 * Handles ML Kit's face list for one camera frame of the selfie activity. It closes the frame,
 * then for each face turns the eye landmarks into mirrored screen coordinates on
 * activity.frameGuide, tests them against the guide's bounds and stores the verdict with
 * setFaceFits. That verdict then completes a pending capture, aborts it, or shows the success
 * border and, with automatic capture on, starts a SelfieCaptureTimer. An empty list, a face
 * missing landmarks or a face that does not fit goes to updateStatus instead.
 */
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

public class FaceDetectionSuccessListener implements OnSuccessListener<List<Face>> {
    public final SelfieXActivity activity;
    public final ImageProxy image;

    public FaceDetectionSuccessListener(SelfieXActivity activity, ImageProxy image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public void onSuccess(List<Face> faces) {
        // The frame is no longer needed once detection has run, and closing it here lets the
        // analyzer receive the next one.
        image.close();

        if (faces.size() == 0) {
            SelfieXActivity.updateStatus(activity);
        } else {
            // With several faces, each runs the full check in turn, so frameGuide and faceFits end
            // up holding the last face's result.
            for (Face face : faces) {
                // Any reported face stops the face-inference timer, even one that is rejected
                // below.
                activity.cancelFaceInferenceTimer();
                float screenWidth = activity.frameGuide.screenWidth;
                // Allowed face width as a fraction of the screen width. With width 1000, the limits
                // are 180 to 330.
                activity.frameGuide.minFaceWidth = 0.18f * screenWidth;
                activity.frameGuide.maxFaceWidth = screenWidth * 0.33f;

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

                // The landmark positions are in image pixels.
                activity.frameGuide.leftEye = leftEye.getPosition();
                activity.frameGuide.rightEye = rightEye.getPosition();

                activity.frameGuide.noseBase = nose.getPosition();

                activity.frameGuide.leftEyeOpenProbability = face.getLeftEyeOpenProbability();

                // The list grows by one entry for each face that reaches this point.
                activity.frameGuide.leftEyeOpenProbabilities.add(activity.frameGuide.leftEyeOpenProbability);

                // X is mirrored as the screen width minus x times the guide scale. With width 1000,
                // scale 2 and right eye x 200, rightEyeX is 600.
                activity.frameGuide.rightEyeX = activity.frameGuide.screenWidth - activity.frameGuide.rightEye.x *
                        activity.frameGuide.guideScale;

                activity.frameGuide.rightEyeY = activity.frameGuide.rightEye.y *
                        activity.frameGuide.guideScale;

                activity.frameGuide.leftEyeX = activity.frameGuide.screenWidth - (activity.frameGuide.leftEye.x *
                        activity.frameGuide.guideScale);

                activity.frameGuide.leftEyeY = activity.frameGuide.leftEye.y * activity.frameGuide.guideScale;

                // Unlike the eye values, noseY stays in image pixels, with no guide scale applied.
                activity.frameGuide.noseY = activity.frameGuide.noseBase.y;

                activity.frameGuide.leftEye = null;
                activity.frameGuide.rightEye = null;

                activity.frameGuide.faceFits = true;

                // translating bounds face to gauge
                float left = (activity.frameGuide.rightEyeX / activity.frameGuide.guideScale);
                // Dividing by guideScale undoes the scaling, so left is screenWidth/guideScale
                // minus the right eye's x. With width 1000, scale 2, right eye x 200 and left eye
                // x 100, left is 300, right is 400 and w is 200: the eye gap in screen pixels,
                // inside the 180 to 330 band. top and bottom are the two eyes' image y values.
                float right = (activity.frameGuide.leftEyeX / activity.frameGuide.guideScale);
                float top = (activity.frameGuide.rightEyeY / activity.frameGuide.guideScale);
                float bottom = (activity.frameGuide.leftEyeY / activity.frameGuide.guideScale);
                float w = Math.abs(right - left) * activity.frameGuide.guideScale;

                // The first failed bound clears faceFits. These are the horizontal limits, top in
                // (minValue+step, maxTop], and width between minFaceWidth and maxFaceWidth.
                if (left < activity.frameGuide.minLeft) {
                    activity.frameGuide.faceFits = false;
                } else if (right > activity.frameGuide.maxRight) {
                    activity.frameGuide.faceFits = false;
                } else if (top < (activity.frameGuide.minValue + activity.frameGuide.step)) {
                    activity.frameGuide.faceFits = false;
                } else if (top > activity.frameGuide.maxTop) {
                    activity.frameGuide.faceFits = false;
                } else if (w < activity.frameGuide.minFaceWidth) {
                    activity.frameGuide.faceFits = false;
                } else if (w > activity.frameGuide.maxFaceWidth) {
                    activity.frameGuide.faceFits = false;
                } else if (Math.abs(bottom - top) > 30) {
                    // This check catches eyes more than 30 image pixels apart vertically, as with
                    // a tilted head.
                    activity.frameGuide.faceFits = false;
                }

                // faceFits always mirrors this frame's fit result.
                SelfieXActivity.setFaceFits(activity, activity.frameGuide.faceFits);

                // When captureReady is set, this frame decides the pending capture: a fitting face
                // completes it; otherwise the capture flags, preview image and background are
                // reset.
                if (activity.captureReady) {
                    if (activity.faceFits) {
                        activity.finishWithSuccess();
                    } else {
                        activity.captureReady = false;
                        SelfieXActivity.setCaptureRequested(activity, false);
                        activity.previewImageView.setVisibility(View.INVISIBLE);
                        activity.removeBackgroundView();
                        SelfieXActivity.updateStatus(activity);
                    }

                } else if (activity.faceFits) {
                    // Nothing changes while the activity is finished or a capture has been
                    // requested.
                    if (!(activity.finished || activity.captureRequested)) {

                        Integer color;

                        // A borderSuccessColor of 0 means none was configured, so the green mask
                        // colour resource is used instead.
                        if (activity.cameraOptions.borderSuccessColor != 0) {
                            color = activity.cameraOptions.borderSuccessColor;
                        } else {
                            color = ResourcesCompat.getColor(activity.getResources(), R.color.colorGreenMaskBorder, null);
                        }

                        // The border and text are redrawn only when the colour changes, not on
                        // every fitting frame. statusColor must already be non-null for equals to
                        // work.
                        if (!activity.statusColor.equals(color)) {
                            activity.statusColor = color;
                            activity.faceFrameView.outline = activity.borderShape;
                            activity.faceFrameView.mode = activity.captureState;
                            activity.faceFrameView.color = color;
                            activity.faceFrameView.invalidate();

                            activity.statusTextView.setText(activity.getString(R.string.status_success));
                        }

                        // capturePending is set when the capture timer starts. After that, the
                        // button and timer are left alone.
                        if (!activity.capturePending) {
                            if (activity.captureButton != null) {
                                activity.captureButton.setAlpha(1f);
                                activity.captureButton.setEnabled(true);
                            }

                            if (activity.automaticCaptureEnabled) {
                                // A timer already present is not replaced, and capturePending
                                // blocks entry here, so repeated fitting frames start at most one
                                // 1500 ms countdown until capturePending is cleared.
                                if (activity.captureTimer == null) {
                                    activity.capturePending = true;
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
