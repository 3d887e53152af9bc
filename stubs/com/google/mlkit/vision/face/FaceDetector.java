// Stand-in for ML Kit's face detector (a model, not served here). There is no model: it finds the
// faces that stand in front of the camera, a list that a run or a test fills; empty, no face.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FaceDetector {
    public static final List<Face> facesInFrontOfCamera = new CopyOnWriteArrayList<>();

    public Task<List<Face>> process(InputImage image) {
        return Tasks.forResult(new ArrayList<>(facesInFrontOfCamera));
    }
}
