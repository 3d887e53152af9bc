/*
 * Only sets the document activity's capture-requested flag through its static setter, and takes no
 * picture itself.
 */
package app.sdk.camera;

import android.view.View;

import com.privora.acessobio_android.activities.DocumentXActivity;

public class DocumentCaptureClickListener implements View.OnClickListener {
    public final DocumentXActivity activity;

    public DocumentCaptureClickListener(DocumentXActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DocumentXActivity.setCaptureRequested(activity, true);
    }
}
