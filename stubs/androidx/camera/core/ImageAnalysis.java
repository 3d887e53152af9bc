// Stand-in for CameraX (a device, not served here): the analysis use case and its resolution. The
// stand-in camera hands on a frame only once the last one is closed, so only the latest is kept.
package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public final Size targetResolution;
    public Executor executor;
    public Analyzer analyzer;

    ImageAnalysis(Size targetResolution) {
        this.targetResolution = targetResolution;
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public static final class Builder {
        private Size defaultResolution = new Size(640, 480);
        private Size targetResolution;

        public Builder setDefaultResolution(Size resolution) {
            this.defaultResolution = resolution;
            return this;
        }

        public Builder setMaxResolution(Size resolution) {
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            this.targetResolution = resolution;
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(targetResolution != null ? targetResolution : defaultResolution);
        }
    }
}
