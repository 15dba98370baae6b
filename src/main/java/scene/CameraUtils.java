/*
 * Camera helpers: flattening a three-plane Image into one byte array in a chosen chroma layout,
 * and turning a sensor degree plus screen rotation into a correction angle. A third helper copies
 * a raw resource into a model file under the external files dir. lastCameraDegree is shared static
 * state, so the angle is logged only when it changes.
 */
package scene;

import android.Manifest;
import android.content.Context;
import android.graphics.ImageFormat;
import android.media.Image;

import app.childmode.KeepUtils;

import com.vivo.garrivik.local.utils.GarriVikLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class CameraUtils {

    private static String[] requiredPermissions = new String[]{Manifest.permission.CAMERA};
    private static int lastCameraDegree = 0;
    
    /**
     * Reads planes 0, 1 and 2 as Y, U and V, dropping row padding and pixel stride, then appends
     * the chroma bytes after Y according to format. The image is closed before reordering and also
     * in the failure path. Any exception is logged and yields null.
     */
    public static byte[] imageToYuv(Image image, int format) {
        try {
            Image.Plane[] planes = image.getPlanes();
            int width = image.getWidth();
            int height = image.getHeight();
            int pixelCount = width * height;
            // Size comes from the bits per pixel reported for format 35. Y fills the first
            // pixelCount bytes, and U plus V together fill the next pixelCount/2.
            byte[] yuvBytes = new byte[ImageFormat.getBitsPerPixel(35) * pixelCount / 8];
            int uLength = pixelCount / 4;
            byte[] uBytes = new byte[uLength];
            int vLength = pixelCount / 4;
            byte[] vBytes = new byte[vLength];
            int yuvIndex = 0;
            int uIndex = 0;
            int vIndex = 0;
            for (int planeIndex = 0; planeIndex < planes.length; planeIndex++) {
                int pixelStride = planes[planeIndex].getPixelStride();
                int rowStride = planes[planeIndex].getRowStride();
                ByteBuffer buffer = planes[planeIndex].getBuffer();
                byte[] planeBytes = new byte[buffer.capacity()];
                buffer.get(planeBytes);
                if (planeIndex == 0) {
                    int offset = 0;
                    for (int row = 0; row < height; row++) {
                        // Copies width bytes of each row and jumps by rowStride, skipping padding:
                        // width 640 with rowStride 704 skips 64 bytes per row.
                        System.arraycopy(planeBytes, offset, yuvBytes, yuvIndex, width);
                        offset += rowStride;
                        yuvIndex += width;
                    }
                } else if (planeIndex == 1) {
                    int offset = 0;
                    // Takes one sample every pixelStride bytes for width/2 columns on each of
                    // height/2 rows.
                    for (int row = 0; row < height / 2; row++) {
                        for (int col = 0; col < width / 2; col++) {
                            uBytes[uIndex] = planeBytes[offset];
                            offset += pixelStride;
                            uIndex++;
                        }
                        // Moves offset to the next row start. With stride 2 the inner loop
                        // advanced width bytes, and with stride 1 it advanced width/2, so adding
                        // the remainder lands on rowStride: width 640, rowStride 704 and stride 2
                        // give 640 + 64 = 704. Other strides get no row adjustment.
                        if (pixelStride == 2) {
                            offset += (rowStride - width);
                        } else if (pixelStride == 1) {
                            offset += (rowStride - width / 2);
                        }
                    }
                } else if (planeIndex == 2) {
                    int offset = 0;
                    for (int row = 0; row < height / 2; row++) {
                        for (int col = 0; col < width / 2; col++) {
                            vBytes[vIndex] = planeBytes[offset];
                            offset += pixelStride;
                            vIndex++;
                        }
                        if (pixelStride == 2) {
                            offset += (rowStride - width);
                        } else if (pixelStride == 1) {
                            offset += (rowStride - width / 2);
                        }
                    }
                }
            }
            image.close();
            // A format other than 0, 1 or 2 leaves the chroma part of the buffer as zeros.
            if (format == 0) {
                // planar: all U bytes, then all V bytes
                System.arraycopy(uBytes, 0, yuvBytes, yuvIndex, uLength);
                System.arraycopy(vBytes, 0, yuvBytes, yuvIndex + uLength, vLength);
            } else if (format == 1) {
                // interleaved U, V
                for (int k = 0; k < vLength; k++) {
                    yuvBytes[yuvIndex++] = uBytes[k];
                    yuvBytes[yuvIndex++] = vBytes[k];
                }
            } else if (format == 2) {
                // interleaved V, U
                for (int k = 0; k < vLength; k++) {
                    yuvBytes[yuvIndex++] = vBytes[k];
                    yuvBytes[yuvIndex++] = uBytes[k];
                }
            }
            return yuvBytes;
        } catch (Exception e_) {
            if (image != null) {
                image.close();
            }
            GarriVikLog.verbose("Camera2Utils", e_.toString());
            return null;
        }
    }

    /**
     * Combines orientation degree with screen rotation and returns the opposite rotation in 0..359 for
     * non-negative input; e.g. degree=270 at rotation 0 gives 360-270 = 90, and degree=90 at rotation 90
     * gives 180.
     */
    public static int getCameraDegree(Context context, int degree) {
        degree = (degree + KeepUtils.getScreenRotation(context)) % 360;
        degree = (360 - degree) % 360;
        if (lastCameraDegree != degree) {
            lastCameraDegree = degree;
            GarriVikLog.verbose("Camera2Utils", "getCameraDegree result = " + degree);
        }
        return degree;
    }

    public static String copyRawResource(Context context, int resId, String fileName) {
        // The target is a model folder inside a fixed subfolder of the external files dir. If it
        // is missing and cannot be created, null is returned.
        File modelDir = new File(context.getExternalFilesDir("megvii"), "model");
        if (!modelDir.exists()) {
            if (!modelDir.mkdirs()) {
                return null;
            }
        }
        File modelFile = new File(modelDir, fileName);
        FileOutputStream output = null;
        InputStream input = null;
        try {
            byte[] buffer = new byte[1024];
            // FileOutputStream truncates any existing file, so each call overwrites fileName.
            output = new FileOutputStream(modelFile);
            input = context.getResources().openRawResource(resId);
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }

            String modelPath = modelFile.getAbsolutePath();
            // A failure while closing is logged, but the path is still returned.
            try {
                output.close();
                input.close();
                return modelPath;
            } catch (Exception e) {
                GarriVikLog.error("Camera2Utils", "" + e.getMessage());
                return modelPath;
            }
        } catch (Exception e) {
            GarriVikLog.error("Camera2Utils", "" + e.getMessage());
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (Exception e_) {
                GarriVikLog.error("Camera2Utils", "" + e_.getMessage());
            }
            return null;
        } catch (Error error) {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (Exception e_) {
                GarriVikLog.error("Camera2Utils", "" + e_.getMessage());
            }
            throw error;
        }
    }
}
