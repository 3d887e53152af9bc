/*
 * Runs a selfie capture screen over a camera preview. onCreate reads session options from the
 * intent extras, stacks overlay views (border shape, rounded face frame, status label and, where
 * needed, a capture button) and starts a session countdown, plus a face-inference countdown when
 * smart framing is on. Each camera frame reaches analyzeImage, which derives the face guide
 * geometry from the first frame and then either sends every third frame to an ML Kit face detector
 * or, without smart framing, converts a frame only after a tap. A set captureTriggered makes the
 * next converted frame become base64Image through processCapturedImage. finishWithSuccess and
 * onBackPressed stop the timers before closing and reporting through the static sdkCallbacks.
 */
package com.privora.acessobio_android.activities;

import app.sdk.AcessoBioSdk;
import app.sdk.camera.CameraActivity;
import app.sdk.camera.FaceDetectionSuccessListener;
import app.sdk.camera.ImageFailureListener;
import app.sdk.camera.SelfieCameraStarter;
import app.sdk.camera.SelfieInferenceResetTimer;
import app.sdk.camera.SelfieTimeoutTimer;
import app.ui.BorderShape;
import app.ui.RoundedBorderView;
import camera.util.CameraUtils;
import ui.gauge.ArcGauge;
import ui.theme.ColorConfig;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.Image;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.privora.acessobio_android.R;
import com.privora.acessobio_android.onboarding.types.OriginType;
import com.privora.acessobio_android.services.dto.ErrorBio;
import com.privora.acessobio_android.services.dto.ResultCamera;
import com.privora.acessobio_android.utils.camerax.GraphicOverlay;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

/***
 * Nova captura de selfie
 * Recursos: 1. autoCapture 2. smartFrame 3. Timer para verificar inatividade
 */
public class SelfieXActivity extends CameraActivity {

    /**
     * Static callback holder used by finishWithSuccess and onBackPressed without a null check, so
     * it has to be assigned before this activity starts.
     */
    public static AcessoBioSdk sdkCallbacks;

    //resulte final
    public String base64Image;

    //imagem trazida pelo frame
    public ImageProxy lastImageProxy;
    /**
     * Written by analyzeImage only while a timed capture is pending or a tap is waiting;
     * processCapturedImage reads it as the captured frame.
     */
    public Bitmap lastFrameBitmap;
    /**
     * Set from lastFrameBitmap in processCapturedImage; both the encoded result and the preview
     * image come from it.
     */
    public Bitmap capturedBitmap;

    public ImageButton captureButton;


    /**
     * Built once, on the first analyzed frame, from the screen size and the guide bounds computed
     * there.
     */
    public ArcGauge frameGuide;

    /**
     * Colors restored from the intent extras; throughout this class a field value of 0 means the
     * default color or drawable is used.
     */
    public ColorConfig cameraOptions = new ColorConfig();

    //session options
    public  boolean smartFrameEnabled = true;
    /**
     * With smart framing on, a false value here makes onCreate add the manual capture button.
     */
    public boolean automaticCaptureEnabled = true;
    public boolean faceFits = true;
    public String releaseVersion;
    /**
     * Seconds; onCreate multiplies by 1000 and truncates to long, so 2.5 becomes 2500 ms for the
     * inference countdown.
     */
    public double faceInferenceTimeoutSeconds;
    public String sessionToken;
    /**
     * Set by processCapturedImage only when smart framing is on; the screen then stays open.
     */
    public boolean captureReady;

    public OriginType languageOrigin;

    public ImageView previewImageView;
    public TextView statusTextView;
    public View backgroundView;

    /**
     * Screen size in pixels, cached together with the guide values on the first analyzed frame.
     */
    public float screenWidth = 0;
    public float screenHeight = 0;
    /**
     * Starts at 1; recomputed on the first frame and raised back to 1 if the computation gives
     * less.
     */
    public float aspectRatio = 1;
    public boolean layoutInitialized = false;
    /**
     * Guide bounds in camera-frame pixels, fixed once layoutInitialized becomes true.
     */
    public float guideStart = 0, guideEnd = 0, guideBottom = 0, guideTop = 0, guideScale = 0;
    /**
     * Percentages of the frame sides that place the face guide; see the geometry trace in
     * analyzeImage.
     */
    public float guideWidthPercent = 20, guideHeightPercent = 30, guideOffsetPercent = 30f;

    //face
    public FaceDetector faceDetector;
    /**
     * Set true by processCapturedImage and writable from outside through setCaptureRequested.
     */
    public boolean captureRequested = false;
    /**
     * Once true, analyzeImage only closes incoming frames and updateStatus does nothing.
     */
    public boolean finished = false;
    /**
     * capturePending keeps full-frame bitmaps being built while a timed capture waits and is
     * cleared by cancelCaptureTimer; captureTriggered is a one-shot request reset by the frame
     * that consumes it.
     */
    public boolean capturePending = false, captureTriggered = false;

    //status de tela
    public Integer statusColor;//variadel para não dar update na tela desnecessariamente
    /**
     * All three are cancelled and set to null by stopTimers.
     */
    public CountDownTimer sessionTimer, captureTimer, faceInferenceTimer;
    public RelativeLayout buttonContainer;

    /**
     * Seconds; stays 0 when the extra is absent and is converted to milliseconds in onCreate.
     */
    public double sessionTimeoutSeconds;

    public BorderShape borderShape;
    /**
     * Passed to both border views at creation and copied to faceFrameView in updateStatus.
     */
    public BorderShape.Mode captureState;
    public RoundedBorderView faceFrameView;

    /**
     * Counts smart-frame frames; reset to 0 every third frame so it never grows large.
     */
    public int frameCounter = 0;


   /**
    * Stops the timers and sets finished before closing, so no later frame or timer tick does
    * further work; the callback gets a ResultCamera holding base64Image. Any exception in this
    * sequence is reported instead as a 500 error through the same selfie callback.
    */
   public final void finishWithSuccess() {
        try {

            stopTimers();
            finished = true;
            ResultCamera resultCamera = new ResultCamera();
            resultCamera.setBase64(this.base64Image);

            // finish only schedules the close, so the success callback below still runs within
            // this call.
            finish();

            sdkCallbacks.selfieCallback.onSuccessSelfie(resultCamera);

        } catch (Exception ex) {
            ex.getMessage();
            sdkCallbacks.selfieCallback.onErrorSelfie(new ErrorBio(500, "doneProcess", "Erro ao finalizar processo"));
        }
    }


    /**
     * Width in pixels from the default display metrics; used for the status label width and the
     * guide geometry.
     */
    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Removes any earlier button and container first, so repeated calls leave a single button,
     * then places a 60dp circle centered at the bottom. A nonzero background or icon color from
     * cameraOptions tints the drawable; otherwise the untinted default is used.
     */
    public final void addCaptureButton() {
        if (this.captureButton != null) {
            ((ViewGroup) this.captureButton.getParent()).removeView(this.captureButton);
            this.captureButton = null;
        }

        if (this.buttonContainer != null) {
            ((ViewGroup) this.buttonContainer.getParent()).removeView(this.buttonContainer);
            this.buttonContainer = null;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        buttonContainer = new RelativeLayout(this);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dpToPx(60), dpToPx(60));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Raw pixels, unlike the dp-converted button size.
        lp.bottomMargin = 40;

        captureButton = new ImageButton(this);
        captureButton.setBackground(ContextCompat.getDrawable(this, R.drawable.cam_circle_selector));

        // The branches differ only in how the default drawables are loaded; the themed getDrawable
        // overload needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int background = this.cameraOptions.buttonBackgroundColor;
            int color = this.cameraOptions.buttonIconColor;
            if (background != 0) {
                Drawable wrapped_dr = DrawableCompat.wrap(AppCompatResources.getDrawable(this, R.drawable.circle_white));
                DrawableCompat.setTint(wrapped_dr, background);
                captureButton.setBackground(wrapped_dr);
            } else {
                captureButton.setBackground(getResources().getDrawable(R.drawable.circle_white, getApplicationContext().getTheme()));
            }

            if (color != 0) {
                Drawable wrapped_dr = DrawableCompat.wrap(AppCompatResources.getDrawable(this, R.drawable.cam_action_stillshot));
                DrawableCompat.setTint(wrapped_dr, color);
                captureButton.setImageDrawable(wrapped_dr);
            } else {
                captureButton.setImageDrawable(getResources().getDrawable(R.drawable.cam_action_stillshot, getApplicationContext().getTheme()));
            }

        } else {
            int background = this.cameraOptions.buttonBackgroundColor;
            int color = this.cameraOptions.buttonIconColor;
            if (background != 0) {
                Drawable wrapped_dr = DrawableCompat.wrap(AppCompatResources.getDrawable(this, R.drawable.circle_white));
                DrawableCompat.setTint(wrapped_dr, background);
                captureButton.setBackground(wrapped_dr);
            } else {
                captureButton.setBackground(getResources().getDrawable(R.drawable.circle_white));
            }

            if (color != 0) {
                Drawable wrapped_dr = DrawableCompat.wrap(AppCompatResources.getDrawable(this, R.drawable.cam_action_stillshot));
                DrawableCompat.setTint(wrapped_dr, color);
                captureButton.setImageDrawable(wrapped_dr);
            } else {
                captureButton.setImageDrawable(getResources().getDrawable(R.drawable.cam_action_stillshot));
            }
        }

        captureButton.setPadding(15, 15, 15, 15);
        captureButton.setScaleType(ImageView.ScaleType.FIT_XY); // stretch to fill
        captureButton.setLayoutParams(lp);
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The next frame handled by analyzeImage is converted and processed, while the
                // translucent cover appears at once.
                setCaptureTriggered(SelfieXActivity.this, true);
                addBackgroundView(SelfieXActivity.this);

            }
        });

        buttonContainer.addView(captureButton);

        addContentView(buttonContainer, params);
    }

    /**
     * Lays a full-screen white view at 80% opacity over the content and stores it in
     * backgroundView; each call replaces that field, so only the latest cover can be removed by
     * removeBackgroundView.
     */
    public static void addBackgroundView(SelfieXActivity activity) {
        // Cria uma nova view
        activity.backgroundView = new View(activity);

        // Define os parâmetros de layout para a view
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        activity.backgroundView.setLayoutParams(layoutParams);

        // Define a cor de fundo da view para branco
        activity.backgroundView.setBackgroundColor(Color.WHITE);

        // Define a opacidade da view como 0.8
        activity.backgroundView.setAlpha(0.8f);

        // Adiciona a view ao conteúdo da atividade
        activity.addContentView(activity.backgroundView, layoutParams);

    }
    /**
     * Does nothing when no cover is stored; otherwise detaches it and clears the field.
     */
    public final void removeBackgroundView() {
        // Remover a View
        if (backgroundView != null) {
            ViewGroup parent = (ViewGroup) backgroundView.getParent();
            parent.removeView(backgroundView);
            backgroundView = null;
        }
    }

    /**
     * Takes the last converted frame as the capture, encodes it with the session token, language
     * origin and release version into base64Image, and shows it in the preview. It depends on
     * analyzeImage having just set lastFrameBitmap.
     */
    public final void processCapturedImage() {

        capturedBitmap = this.lastFrameBitmap;
        this.base64Image = CameraUtils.encodeToDataUri(capturedBitmap, this.sessionToken,this.languageOrigin,this.releaseVersion);
        this.captureRequested = true;
        Bitmap bm = this.capturedBitmap;
        // cópia do bitmap em escala 1:1
        Matrix matrix = new Matrix();
        // A scale of 1 around the center keeps the size and pixels unchanged for the preview
        // bitmap.
        matrix.postScale(1f, 1f, bm.getWidth() / 2f, bm.getHeight() / 2f);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);

        previewImageView.setImageBitmap(resizedBitmap);
        previewImageView.setVisibility(View.VISIBLE);

        // With smart framing the screen stays open with captureReady set; without it the flow ends
        // here with success.
        if (smartFrameEnabled) {
            captureReady = true;
        } else {
            finishWithSuccess();
        }
    }

    /**
     * Timers are stopped first so none fires after the user leaves; the listener is then told the
     * camera was closed by hand.
     */
    @Override
    public void onBackPressed() {
        stopTimers();
        sdkCallbacks.listener.onUserClosedCameraManually();

        finish();
    }

    /**
     * Views are added in order, so later ones draw above earlier ones; the status label is added
     * last and brought to the front.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfie_x);

        Bundle extras = getIntent().getExtras();

        ///repassando as informaçõess
        if (extras != null) {
            extras.getString("origin");
            this.automaticCaptureEnabled = extras.getBoolean("enableAutomaticCapture");
            this.smartFrameEnabled = extras.getBoolean("enableSmartFrame");
            this.cameraOptions.restoreColors(extras);
            // Each optional value is read only when its key is present, so missing keys leave the
            // defaults: null strings and 0 seconds.
            if (extras.getSerializable("languageOrigin") != null) {
                this.languageOrigin = (OriginType) extras.getSerializable("languageOrigin");
            }
            if (extras.getSerializable("versionRelease") != null) {
                this.releaseVersion = extras.getString("versionRelease");
            }
            if (extras.getSerializable("secondsTimeoutSession") != null) {
                this.sessionTimeoutSeconds = extras.getDouble("secondsTimeoutSession");
            }
            if (extras.getSerializable("secondsTimeoutToFaceInference") != null) {
                this.faceInferenceTimeoutSeconds =  extras.getDouble("secondsTimeoutToFaceInference");
            }
            if (extras.getSerializable("sessionTokenValhalla") != null) {
                this.sessionToken = extras.getString("sessionTokenValhalla");
            }
            if (extras.getSerializable("enableValhalla") != null) {
                extras.getBoolean("enableValhalla");
            }
        }
        this.statusColor = Color.WHITE;
        GraphicOverlay graphicOverlay = findViewById(R.id.graphic_overlay);
        previewImageView = findViewById(R.id.ivPreview);
        findViewById(R.id.pointAtScreen);
        findViewById(R.id.pointAtScreen2);
        previewView = findViewById(R.id.previewView);
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        // SelfieCameraStarter runs on the main thread once the camera provider future completes.
        cameraProviderFuture.addListener(new SelfieCameraStarter(this), ContextCompat.getMainExecutor(this));

        removeBackgroundView();
        this.captureState = BorderShape.Mode.CLOSE;

        // Same remove-then-recreate pattern as the other overlay views, so a repeated call does
        // not stack duplicates.
        if (borderShape != null) {
            ((ViewGroup) borderShape.getParent()).removeView(borderShape);
            borderShape = null;
        }

        if (this.cameraOptions.borderColor != 0) {
            borderShape = new BorderShape(SelfieXActivity.this, this.captureState, this, this.cameraOptions.borderColor);
        } else {
            borderShape = new BorderShape(SelfieXActivity.this, this.captureState, this);
        }

        borderShape.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        addContentView(borderShape, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        if (this.statusTextView != null) {
            statusTextView.bringToFront();
        }

        // Frame color falls back to white when cameraOptions leaves it at 0.
        Integer currentColor = this.cameraOptions.frameColor != 0 ? this.cameraOptions.frameColor : Color.WHITE;

        if (this.faceFrameView != null) {//método de destruir e recriar form
            ((ViewGroup) this.faceFrameView.getParent()).removeView(this.faceFrameView);
            this.faceFrameView = null;
        }

        faceFrameView = new RoundedBorderView(SelfieXActivity.this, this.borderShape, this.captureState, currentColor);
        faceFrameView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        addContentView(faceFrameView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        if (this.statusTextView != null) {
            statusTextView.bringToFront();
        }

        if (this.statusTextView != null) {
            ((ViewGroup) this.statusTextView.getParent()).removeView(this.statusTextView);
            this.statusTextView = null;
        }

        this.statusTextView = new TextView(SelfieXActivity.this);
        // Label width is the screen width minus 80dp, which with the setX below leaves 40dp on
        // each side.
        int paddingTotal = dpToPx(80);
        int viewWidth = getScreenWidth() - paddingTotal;

        RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(viewWidth, dpToPx(40));
        statusParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.statusTextView.setLayoutParams(statusParams);
        this.statusTextView.setPadding(0, dpToPx(6), 0, dpToPx(6));
        this.statusTextView.setText(getString(R.string.status_error));
        int colorToSet = this.cameraOptions.statusTextColor != 0 ? this.cameraOptions.statusTextColor : Color.WHITE;
        this.statusTextView.setTextColor(colorToSet);


        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int displayHeight = displaymetrics.heightPixels;

        // Places the label near a quarter of the screen height: a 2000 px display gives (1000 +
        // 25) / 2 = 512.5 px.
        float y = (displayHeight / 2f + 25) / 2f;
        this.statusTextView.setY(y);
        this.statusTextView.setX((getScreenWidth() / 2f) - viewWidth / 2f);

        // Criar o GradientDrawable
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        int colorbg = this.cameraOptions.statusBackgroundColor != 0 ? this.cameraOptions.statusBackgroundColor : ResourcesCompat.getColor(getResources(), R.color.color_bg_status_message, null);
        drawable.setColor(colorbg);
        drawable.setCornerRadius(25f);

        // Definir o GradientDrawable como o fundo do TextView
        this.statusTextView.setBackground(drawable);
        this.statusTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

        // Definir o estilo da fonte como negrito
        this.statusTextView.setTypeface(null, Typeface.BOLD);
        this.statusTextView.setGravity(Gravity.CENTER);

        addContentView(statusTextView, statusParams);

        if (this.statusTextView != null) {
            statusTextView.bringToFront();
        }

        // On API 23 and lower smart framing is forced off whatever the extra said, so no detector
        // is made and the manual button is always shown.
        if (Build.VERSION.SDK_INT <= 23) {// em SDK 23 ou inferior o smartframe é desativado
            smartFrameEnabled = false;
        }

        //somente se a opção smartframe estiver ativa que vamos utilizar o face detector
        if (smartFrameEnabled) {

            // Fast mode with all landmarks and classifications and tracking on; faces narrower
            // than 15% of the image width are ignored.
            FaceDetectorOptions options =
                    new FaceDetectorOptions.Builder()
                            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                            .setMinFaceSize(0.15f)
                            .enableTracking()
                            .build();

            faceDetector = FaceDetection.getClient(options);
            // In smart-frame mode the button only appears when automatic capture is off.
            if (!this.automaticCaptureEnabled) {
                addCaptureButton();
            }


        } else {

            // Shown fully opaque and enabled; updateStatus only disables it in smart-frame mode,
            // so here it stays usable.
            addCaptureButton();
            captureButton.setAlpha(1f);
            captureButton.setEnabled(true);
            captureButton.bringToFront();
        }

        long totalTimeSessionTime = (long) (this.sessionTimeoutSeconds * 1000);
        this.sessionTimer = new SelfieTimeoutTimer((SelfieXActivity.this), totalTimeSessionTime, 1000);
        this.sessionTimer.start();

        // The inference countdown exists only with smart framing, matching the detector set up
        // above.
        if (smartFrameEnabled) {
            long totalTimeFaceInference = (long) (this.faceInferenceTimeoutSeconds * 1000);
            this.faceInferenceTimer = new SelfieInferenceResetTimer(SelfieXActivity.this, totalTimeFaceInference, 1000);
            this.faceInferenceTimer.start();
        }
    }

    /**
     * Called for each camera frame. Every path either closes the ImageProxy or passes it on to the
     * detector's success and failure listeners.
     */
    @Override
    public void analyzeImage(ImageProxy imageProxy) {

        float width = imageProxy.getWidth();
        float height = imageProxy.getHeight();

        if (!layoutInitialized) {
            screenWidth = getScreenWidth();

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;


            // Example for a 480x640 portrait frame on a 1080 px wide screen: ratio 0.75,
            // desiredWidth 1440, desiredHeight about 1706.7, guideScale 1440 / 640 = 2.25, field
            // aspectRatio about 2.67.
            boolean isPortrait = width < height;
            // Local value, separate from this.aspectRatio; it is always the short side over the
            // long side, so at most 1.
            float aspectRatio = isPortrait ? width / height : height / width;
            //calcula dimensão para a area a ser essa carregada, pois o guide é calculado a partir do tamanho do ecrã
            float desiredWidth = screenWidth / aspectRatio; // aspect ratio - proporção da imagem
            float desiredHeight = 1280 / aspectRatio; // 1280 BIO_WIDTH
            // set guide scale
            guideScale = desiredWidth / (isPortrait ? height : width);
            //calcular aspect ratio do bio
            this.aspectRatio = desiredHeight / (isPortrait ? height : width);

            if (this.aspectRatio < 1)
                this.aspectRatio = 1;


            if (isBusy)
                Log.d("BaseActivity", "Aspect Ratio BIO: " + this.aspectRatio);
            float baseValue = isPortrait ? width : height;
            float longSide = isPortrait ? height: width;//basea-se no height dado a orientação
            // Continuing the example: longSide 640 gives faceTop 192 and faceHeight 192, so
            // guideTop 192 and guideBottom 384; baseValue 480 at 20% gives guideStart 96 and
            // guideEnd 384.
            float faceTop = (this.guideOffsetPercent / 100) * longSide;
            float faceHeight = ((this.guideHeightPercent / 100) * longSide);

            float scale = guideWidthPercent / 100;
            guideStart = scale * baseValue;
            guideEnd = scale *  4 * baseValue;
            guideTop = faceTop;
            guideBottom = faceTop + faceHeight;

            layoutInitialized = true;

            frameGuide = new ArcGauge(screenWidth, screenHeight, guideScale, guideStart, guideEnd, guideTop, guideBottom);//setup arcgague
        }

        if (!finished) {

            if (smartFrameEnabled) {
                frameCounter++;


                // processa somente um a cada 3 frames
                if (frameCounter % 3 == 0) {

                    frameCounter = 0;

                    Image image = imageProxy.getImage();

                    InputImage inputImage = null;

                    if (image != null) {
                        // A full-frame bitmap is built only while a timed capture is pending or a
                        // tap was made. Other detector frames skip this conversion.
                        if (this.capturePending || this.captureTriggered) {

                            this.lastImageProxy = imageProxy;
                            this.lastFrameBitmap = CameraUtils.imageToBitmap(image,true, this);

                            // A tap is processed before detection runs on the same frame, and the
                            // flag is cleared first so it fires once.
                            if (this.captureTriggered) {
                                captureTriggered = false;
                                processCapturedImage();
                            }
                        }

                        // The rotation lets the detector read the frame in its displayed
                        // orientation.
                        int rotation = imageProxy.getImageInfo().getRotationDegrees();
                        inputImage = InputImage.fromMediaImage(image, rotation);
                    }
                    assert inputImage != null;

                    // Detection runs asynchronously; the proxy goes to the listeners and is not
                    // closed in this method.
                    faceDetector.process(inputImage)
                            .addOnSuccessListener(new FaceDetectionSuccessListener((SelfieXActivity.this), imageProxy))
                            .addOnFailureListener(
                                    new ImageFailureListener((SelfieXActivity.this), imageProxy));

                } else {
                    imageProxy.close();
                }
            } else {
                // Without smart framing a frame is converted only when a tap is waiting, and each
                // frame is closed afterwards.
                if (this.captureTriggered) {
                    this.captureTriggered = false;
                    this.lastFrameBitmap = CameraUtils.imageToBitmap(imageProxy.getImage(),true, this);
                    processCapturedImage();
                }
                imageProxy.close();
            }
        } else {
            // After finishing, frames are closed at once so the camera keeps delivering without
            // work being done.
            imageProxy.close();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Timers are cancelled when the screen is no longer visible and are not restarted here.
        this.stopTimers();
    }


    //muda cor da tela sem precisar fazer todo o override de novo
    public static void updateStatus(SelfieXActivity ref) {
        // Does nothing once finished; otherwise any waiting timed capture is cancelled first.
        if (!ref.finished) {
            ref.cancelCaptureTimer();
            Integer currentColor = ref.cameraOptions.frameColor != 0 ? ref.cameraOptions.frameColor : Color.WHITE;

            // The frame view and status text are refreshed only when the stored statusColor
            // differs from the current frame color.
            if (ref.statusColor != currentColor) {
                ref.statusColor = currentColor;

                ref.faceFrameView.outline = ref.borderShape;
                ref.faceFrameView.mode = ref.captureState;
                ref.faceFrameView.color = currentColor;
                ref.faceFrameView.invalidate();
                ref.statusTextView.setText(ref.getString(R.string.status_error));


            }
            // The manual button is dimmed and disabled only in smart-frame mode.
            if (ref.captureButton != null && ref.smartFrameEnabled) {
                ref.captureButton.setAlpha(0.7f);
                ref.captureButton.setEnabled(false);

            }
        }
    }

    /**
     * Static setters assign the flag and return the new value.
     */
    public static boolean setFaceFits(SelfieXActivity ref, boolean state) {
        return ref.faceFits = state;
    }

    public static boolean setCaptureRequested(SelfieXActivity ref, boolean state) {
        return ref.captureRequested = state;
    }

    public final void cancelFaceInferenceTimer() {
        // Cancel the face inference timer
        if (this.faceInferenceTimer != null) {
            this.faceInferenceTimer.cancel();
            this.faceInferenceTimer = null;
        }
    }


    /**
     * Cancelling also clears capturePending, even when no capture timer exists.
     */
    public final void cancelCaptureTimer() {
        // capturePending is cleared even when no capture timer exists.
        this.capturePending = false;
        if (captureTimer != null) {
            captureTimer.cancel();
            captureTimer = null;
        }
    }

    public static boolean setCaptureTriggered(SelfieXActivity ref, boolean state) {
        return ref.captureTriggered = state;
    }

    public static int dpToPx(int dp) {
        // Uses the system display density and truncates: at density 2.75, 60dp gives 165 px and
        // 40dp gives 110 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);

    }

    // removes captureTimer, sessionTimer and faceInferenceTimer
    public final void stopTimers() {
        // Going through cancelCaptureTimer also clears capturePending.
        cancelCaptureTimer();

        // Cancel the session timer
        if (sessionTimer != null) {
            sessionTimer.cancel();
            sessionTimer = null;
        }
        // Cancel the timeout
        if (this.faceInferenceTimer != null) {
            // Cancels the inference timer and sets it to null.
            cancelFaceInferenceTimer();
        }
    }
}
