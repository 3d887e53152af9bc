/*
 * Runs a camera screen that photographs one identity document. onCreate checks the intent extras
 * and reads style colors and a session timeout. It then picks the frame overlay for the document
 * type and starts both the camera provider and a countdown timer. Each frame reaches analyzeImage.
 * Only when captureRequested is set is that frame turned into a data-URI string, and the string
 * goes to the static sessionHolder's document callback after the timer is cancelled and the screen
 * is finished. sessionHolder must be assigned before this activity is created, because onCreate
 * and onBackPressed dereference it without checks.
 */
package com.privora.acessobio_android.activities;

import app.sdk.AcessoBioSdk;
import app.sdk.camera.CameraActivity;
import app.sdk.camera.DocumentCameraStarter;
import app.sdk.camera.DocumentCaptureClickListener;
import app.sdk.camera.DocumentTimeoutTimer;
import camera.util.CameraUtils;
import app.sdk.core.exception.EmulatorException;
import ui.theme.ColorConfig;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.Image;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.privora.acessobio_android.R;
import com.privora.acessobio_android.onboarding.types.DocumentType;
import com.privora.acessobio_android.onboarding.types.OriginType;

public class DocumentXActivity extends CameraActivity {
    /**
     * Session length in seconds; defaults to 40 unless the extras supply secondsTimeoutSession.
     */
    public double timeoutSeconds;
    /**
     * Countdown started at the end of onCreate; it is cancelled and nulled on back press or on
     * capture.
     */
    public CountDownTimer sessionTimer;
    public RelativeLayout takePictureLayout;
    public ImageView maskView;
    public TextView statusText;
    /**
     * Latest frame given to analyzeImage; it is closed before that method returns.
     */
    public ImageProxy imageProxy;
    /**
     * Guards the one-time display measurement in onCreate.
     */
    public boolean metricsInitialized = false;
    public float screenWidth = 0f;
    /**
     * Set to a fixed 16:9 ratio (1.7777779 ≈ 16 / 9) in onCreate, not measured from the camera.
     */
    public float aspectRatio = 1f;
    public float overlayTopInset = 30.0F;
    public float overlayBottonInset = 25.0F;
    public float overlaySideInset = 30.0F;
    /**
     * Requests that the next analyzed frame be captured; analyzeImage clears it before processing,
     * so one request yields at most one frame.
     */
    public boolean captureRequested;
    public ColorConfig styleConfig;
    /**
     * Static and shared across instances; it must be non-null before onCreate or onBackPressed
     * run, since both dereference it directly.
     */
    public static AcessoBioSdk sessionHolder;
    public OriginType originType;
    public String versionRelease;

    public DocumentXActivity() {
        this.styleConfig = new ColorConfig();
    }

    /**
     * Static setter that writes the flag on the given activity and returns the value passed in.
     */
    public static boolean setCaptureRequested(DocumentXActivity activity, boolean captureRequested) {
        activity.captureRequested = captureRequested;
        return captureRequested;
    }

    @Override
    public void onBackPressed() {
        // The null check is needed because the timer is cleared after a capture or an earlier back
        // press.
        if (this.sessionTimer != null) {
            this.sessionTimer.cancel();
            this.sessionTimer = null;
        }
        // Notifies the session listener before finishing, so the caller learns the user closed the
        // screen.
        sessionHolder.listener.onUserClosedCameraManually();
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_document_x);
        Bundle intentExtras = this.getIntent().getExtras();
        // A missing extras bundle is fatal, because no overlay can be chosen without a document
        // type.
        if (intentExtras == null) {
            throw new EmulatorException("Bundle nao foi informado");
        } else {
            // getInt returns 0 when the key is absent, which falls into the unknown-type path
            // below.
            int documentTypeId = intentExtras.getInt("DOCUMENT_TYPE");
            DocumentType documentType;
            // Any id outside the four supported types is set to 0; the inline assignment also
            // keeps CNH in documentType for a branch further down.
            if (documentTypeId != (documentType = DocumentType.CNH).getId() && documentTypeId != DocumentType.RG_FRENTE.getId() && documentTypeId != DocumentType.RG_VERSO.getId() && documentTypeId != DocumentType.CPF.getId()) {
                documentTypeId = 0;
            }

            if (documentTypeId == 0) {
                throw new EmulatorException("Document type nao foi informado");
            } else {
                if (intentExtras.getSerializable("languageOrigin") != null) {
                    this.originType = (OriginType) intentExtras.getSerializable("languageOrigin");
                }

                // Presence is tested with getSerializable, but the value is read as a String.
                if (intentExtras.getSerializable("versionRelease") != null) {
                    this.versionRelease = intentExtras.getString("versionRelease");
                }

                this.styleConfig.restoreColors(intentExtras);
                this.timeoutSeconds = 40.0D;
                // Presence is probed first because getDouble returns 0.0 for a missing key, which
                // would give a zero-length timer instead of the 40-second default.
                if (intentExtras.getSerializable("secondsTimeoutSession") != null) {
                    this.timeoutSeconds = intentExtras.getDouble("secondsTimeoutSession");
                }

                if (!this.metricsInitialized) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    // Only the width is kept; the display height is not used here.
                    this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    this.screenWidth = displayMetrics.widthPixels;

                    this.aspectRatio = 1.7777779F;

                    // isBusy is inherited, and the log line is written only when it is true.
                    if (isBusy) {
                        Log.d("BaseActivity", "Aspect Ratio BIO: " + aspectRatio);
                    }

                    this.metricsInitialized = true;
                }

                // Registers this instance so the capture path can finish it through the holder.
                sessionHolder.documentActivity = this;
                this.previewView = this.findViewById(R.id.previewView);
                this.cameraProviderFuture = ProcessCameraProvider.getInstance(this);
                // The starter runs on the main thread once the CameraX provider future completes.
                this.cameraProviderFuture.addListener(new DocumentCameraStarter(this), ContextCompat.getMainExecutor(this));
                this.statusText = this.findViewById(R.id.tv_status_document);
                this.maskView = this.findViewById(R.id.iv_mask);
                this.takePictureLayout = this.findViewById(R.id.take_picture_document);
                // Taps on the capture area go to DocumentCaptureClickListener, which holds a
                // reference to this activity.
                this.takePictureLayout.setOnClickListener(new DocumentCaptureClickListener(this));
                // RG front and back show only the frame, while CNH and CPF also set the centring
                // instruction text.
                if (documentTypeId == DocumentType.RG_FRENTE.getId()) {

                    this.maskView.setImageResource(R.drawable.frame_rg_frente);
                    // A color value of 0 is treated as not configured throughout, leaving the
                    // stock drawable or view color in place.
                    if (styleConfig.backgroundColor != 0) {
                        Drawable drawable = getTintedDrawable(R.drawable.frame_rg_frente, styleConfig.backgroundColor);
                        maskView.setImageDrawable(drawable);
                    } else {
                        this.maskView.setImageResource(R.drawable.frame_rg_frente);
                    }

                    this.maskView.setVisibility(View.VISIBLE);


                } else if (documentTypeId == DocumentType.RG_VERSO.getId()) {
                    if (styleConfig.backgroundColor != 0) {

                        Drawable drawable = getTintedDrawable(R.drawable.frame_rg_verso, styleConfig.backgroundColor);
                        maskView.setImageDrawable(drawable);


                    } else {
                        this.maskView.setImageResource(R.drawable.frame_rg_verso);
                    }

                    this.maskView.setVisibility(View.VISIBLE);

                } else if (documentTypeId == documentType.getId()) {
                    if (styleConfig.backgroundColor != 0) {
                        Drawable drawable = getTintedDrawable(R.drawable.frame_cnh, styleConfig.backgroundColor);
                        maskView.setImageDrawable(drawable);

                    } else {
                        this.maskView.setImageResource(R.drawable.frame_cnh);
                    }

                    this.maskView.setVisibility(View.VISIBLE);
                    this.statusText.setText(R.string.str_centralize_cnh);
                } else if (documentTypeId == DocumentType.CPF.getId()) {
                    if (styleConfig.backgroundColor != 0) {
                        Drawable drawable = getTintedDrawable(R.drawable.frame_cpf, styleConfig.backgroundColor);
                        maskView.setImageDrawable(drawable);
                    } else {
                        this.maskView.setImageResource(R.drawable.frame_cpf);
                    }

                    this.maskView.setVisibility(View.VISIBLE);
                    this.statusText.setText(R.string.str_centralize_cpf);
                }

                int bottomDocumentBackgroundColor = styleConfig.bottomDocumentBackgroundColor;
                if (bottomDocumentBackgroundColor != 0) {
                    View bottomTextSection = this.findViewById(R.id.background_bottom);
                    bottomTextSection.setBackgroundColor(bottomDocumentBackgroundColor);
                }


                int bottomTextColor = styleConfig.bottomDocumentTextColor;
                if (bottomTextColor != 0) {
                    statusText.setTextColor(bottomTextColor);
                }

                int documentButtonBackground = this.styleConfig.takePictureBackgroundColor;
                if (documentButtonBackground != 0) {
                    RelativeLayout btn = this.findViewById(R.id.capture_button_secondary_container);
                    // Tinting goes through DrawableCompat.wrap so that setTint also works on older
                    // API levels.
                    Drawable wrappedDrawable = DrawableCompat.wrap(AppCompatResources.getDrawable(this, R.drawable.circle_white));
                    DrawableCompat.setTint(wrappedDrawable, documentButtonBackground);
                    btn.setBackground(wrappedDrawable);
                }


                int documentButtonIcon = this.styleConfig.takePictureIconColor;
                if (documentButtonIcon != 0) {
                    ImageView icon = this.findViewById(R.id.capture_button_secondary_icon);
                    Drawable wrappedDrawable = DrawableCompat.wrap(AppCompatResources.getDrawable(this, R.drawable.cam_action_stillshot));
                    DrawableCompat.setTint(wrappedDrawable, documentButtonIcon);
                    icon.setImageDrawable(wrappedDrawable);
                }

                if (this.styleConfig.backgroundColor != 0) {
                    View lineRight = this.findViewById(R.id.lineRight);
                    lineRight.setBackgroundColor(this.styleConfig.backgroundColor);
                    // Alpha 128 of 255 draws the guide lines at about half opacity.
                    lineRight.getBackground().setAlpha(128);
                    View lineLeft = this.findViewById(R.id.lineLeft);
                    lineLeft.setBackgroundColor(this.styleConfig.backgroundColor);
                    lineLeft.getBackground().setAlpha(128);
                    View lineTop = this.findViewById(R.id.lineTop);
                    lineTop.setBackgroundColor(this.styleConfig.backgroundColor);
                    lineTop.getBackground().setAlpha(128);
                    View lineBottom = this.findViewById(R.id.lineBottom);
                    lineBottom.setBackgroundColor(this.styleConfig.backgroundColor);
                    lineBottom.getBackground().setAlpha(128);
                }

                // Example: the default 40 s gives 40000 ms, ticking every 1000 ms.
                long millisTimeoutSeconds = (long) (this.timeoutSeconds * 1000.0D);
                this.sessionTimer = new DocumentTimeoutTimer(this, millisTimeoutSeconds, 1000L);
                this.sessionTimer.start();
            }
        }
    }

    /**
     * Loads a drawable resource and returns it wrapped and tinted with the given color; used for
     * the mask frames.
     */
    public final Drawable getTintedDrawable(int resourceId, int tintColor) {
        Drawable drawable = AppCompatResources.getDrawable(this, resourceId);
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, tintColor);
        return drawable;
    }

    @Override
    public void analyzeImage(@NonNull ImageProxy imageProxy) {
        this.imageProxy = imageProxy;
        // Frames that arrive without a pending request are only closed.
        if (this.captureRequested) {
            this.captureRequested = false;
            // If getImage yields null, the flag has already been cleared, so this request is
            // dropped and a new one is needed.
            @SuppressLint("UnsafeExperimentalUsageError") Image capturedImage = this.imageProxy.getImage();
            if (capturedImage != null) {
                Bitmap imageBitmap = CameraUtils.imageToBitmap(capturedImage, false, this);
                // The bitmap is passed to the encoder together with an empty string, the origin
                // and the version.
                String base64 = CameraUtils.encodeToDataUri(imageBitmap, "", this.originType, this.versionRelease);
                // The session timer stops and this screen finishes first, then the success
                // callback fires, then the holder's documentActivity is finished.
                if (this.sessionTimer != null) {
                    this.sessionTimer.cancel();
                    this.sessionTimer = null;
                }
                this.finish();
                // Delivers the encoded image to the holder's callback after this screen has been
                // asked to finish.
                sessionHolder.documentCallback.onSuccessDocument(base64);
                // documentActivity was set to this instance in onCreate, unless the holder has
                // been reassigned since.
                sessionHolder.documentActivity.finish();
            }
        }

        // Closed on every path, captured or not, so CameraX can deliver the next frame.
        imageProxy.close();
    }

}
