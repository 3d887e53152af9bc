// Part of the CameraX stand-in (a device, not served here): the frame that the stand-in camera
// sees, a plain grey YUV_420_888 image at rotation 0.
package androidx.camera.core;

import android.graphics.ImageFormat;
import android.media.Image;
import android.os.SystemClock;
import android.util.Size;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class GreyFrame implements ImageProxy {
    private static final byte GREY = (byte) 128;

    private final Image image;
    public boolean closed;

    public GreyFrame(Size size) {
        image = new YuvImage(size.getWidth(), size.getHeight());
    }

    @Override
    public int getWidth() {
        return image.getWidth();
    }

    @Override
    public int getHeight() {
        return image.getHeight();
    }

    @Override
    public Image getImage() {
        return image;
    }

    @Override
    public ImageInfo getImageInfo() {
        return () -> 0;
    }

    /**
     * Unlike CameraX's ImageProxy, whose close releases the image, this only sets the flag the
     * tests read.
     */
    @Override
    public void close() {
        closed = true;
    }

    private static final class YuvImage extends Image {
        private final int width, height;
        private final long timestamp = SystemClock.elapsedRealtimeNanos();
        private final Plane[] planes;

        YuvImage(int width, int height) {
            this.width = width;
            this.height = height;
            // Full-size luma, then the two chroma planes at half size in each direction.
            planes = new Plane[]{plane(width, width * height), plane(width / 2, width * height / 4), plane(width / 2, width * height / 4)};
        }

        private static Plane plane(int rowStride, int size) {
            byte[] bytes = new byte[size];
            Arrays.fill(bytes, GREY);
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            return new Plane() {
                @Override
                public int getRowStride() {
                    return rowStride;
                }

                @Override
                public int getPixelStride() {
                    return 1;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return buffer;
                }
            };
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        /**
         * Unlike android.media.Image, whose close frees the buffers, this does nothing and the
         * planes stay readable.
         */
        @Override
        public void close() {
        }
    }
}
