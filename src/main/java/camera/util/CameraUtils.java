/*
 * Turns camera output into shareable data: a YUV frame becomes a packed ARGB bitmap pixel by
 * pixel, and a bitmap becomes a JPEG data URI carrying optional parameters.
 */
package camera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;
import android.util.Base64;

import com.privora.acessobio_android.onboarding.types.OriginType;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class CameraUtils {

    /**
     * Converts a YUV_420_888 frame to an ARGB bitmap, mirrored horizontally for the front camera
     * so that it reads like the preview.
     */
    public static Bitmap imageToBitmap(Image image, boolean front, Context context) {
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer();
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        // Rows can be padded, so each plane is addressed through its row stride rather than the
        // width; the chroma pixel stride is 1 for planar and 2 for interleaved layouts.
        int yRowStride = planes[0].getRowStride();
        int uvRowStride = planes[1].getRowStride();
        int uvPixelStride = planes[1].getPixelStride();

        int[] argb = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int luma = y.get(row * yRowStride + col) & 0xFF;
                // One chroma sample covers a 2x2 block of luma, so row and column are halved; row
                // 5, col 7 reads chroma row 2, column 3.
                int uvIndex = (row / 2) * uvRowStride + (col / 2) * uvPixelStride;
                int cb = (u.get(uvIndex) & 0xFF) - 128;
                int cr = (v.get(uvIndex) & 0xFF) - 128;
                // Full-range YCbCr to RGB as JPEG defines it; for luma 100, cb 0, cr 50 this gives
                // r 170, g 64, b 100.
                int r = clamp(luma + 1.402f * cr);
                int g = clamp(luma - 0.344136f * cb - 0.714136f * cr);
                int b = clamp(luma + 1.772f * cb);
                // Mirroring writes column 0 of a 640-wide frame to x = 639.
                int x = front ? width - 1 - col : col;
                argb[row * width + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float value) {
        // Rounds first, then bounds to one byte: 300.4 gives 255 and -3.2 gives 0.
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    /**
     * Encodes the bitmap as a JPEG data URI. The token, origin and version go in as parameters of
     * the URI, each left out when null or empty.
     */
    public static String encodeToDataUri(Bitmap bitmap, String token, OriginType origin, String version) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Parameters keep this order; a null token with origin NATIVE and version 2.1 gives
        // data:image/jpeg;origin=NATIVE;version=2.1;base64,...
        StringBuilder uri = new StringBuilder("data:image/jpeg;");
        appendParameter(uri, "token", token);
        appendParameter(uri, "origin", origin == null ? null : origin.name());
        appendParameter(uri, "version", version);
        // NO_WRAP keeps the payload free of line breaks inside the URI.
        return uri.append("base64,").append(Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)).toString();
    }

    private static void appendParameter(StringBuilder uri, String name, String value) {
        if (value != null && !value.isEmpty()) {
            uri.append(name).append('=').append(value).append(';');
        }
    }
}
