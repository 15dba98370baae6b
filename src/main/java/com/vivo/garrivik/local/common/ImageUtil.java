/*
 * Turns app icon drawables into framed icon bitmaps, and also offers standalone helpers that
 * rasterise a drawable and render text as a QR code. A lazily created singleton loads a background
 * frame drawable, and on the first composition it decodes a mask bitmap. detectCorners, built on
 * findEdgePoint and BorderDetector, measures the visible bounds and corner radius of the mask, the
 * frame and each icon. composeIcon uses those numbers either to overscale the icon so its own
 * rounded corners fall outside the mask, or to fit it inside the mask through composeWithMask.
 * createRedrawnIconBitmap first tries a platform redraw class found by reflection and falls back
 * to this composition.
 */
package com.vivo.garrivik.local.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.utils.ColorAnimUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ReflectUtils;

import app.compat.NightModeUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ImageUtil {
    private static volatile ImageUtil instance;

    /**
     * Frame drawn beneath every composed icon; its intrinsic size sets iconWidth and iconHeight in
     * the constructor.
     */
    private Drawable defaultBackground;
    /**
     * Corner radius of the frame as measured by detectCorners; it stays -1 until the first
     * composition and also when the frame's corners are inconsistent.
     */
    private int frameRadius = -1;
    /**
     * Visible bounds of the rasterised frame, filled in by detectCorners.
     */
    private Rect frameRect = new Rect();
    /**
     * Corner radius of the mask; drawStroke also uses it as the corner radius of the outline.
     */
    private int maskRadius = -1;
    /**
     * The output size of every composed bitmap, taken from the default background.
     */
    private int iconWidth = 0;
    private int iconHeight = 0;
    private int edgeMarginX = 0;
    private int edgeMarginY = 0;
    /**
     * Decoded once, on the first composeIcon call; while it is null, that call also measures the
     * mask and the frame.
     */
    private Bitmap maskBitmap = null;
    private Rect maskBounds = new Rect();
    /**
     * One canvas shared by every composition and pointed at each intermediate bitmap in turn;
     * composeIcon holds the instance lock while it draws through it.
     */
    private Canvas maskCanvas = new Canvas();
    /**
     * Holds a drawable's bounds while the drawable is temporarily moved for drawing, so the
     * caller's bounds can be restored afterwards.
     */
    private Rect savedBounds = new Rect();
    /**
     * Reflection results cached by createRedrawnIconBitmap; either may be null when the lookup
     * found nothing.
     */
    private Method redrawMethod;
    private Object redrawManager;
    /**
     * Set once the reflection lookup has finished, even when it produced nulls, so the lookup is
     * not repeated. An exception thrown before it is set leaves it false, and the next call
     * retries.
     */
    private volatile boolean redrawReady;
    private boolean nightMode;

    /**
     * Used by toBitmap only for drawables that report themselves opaque.
     */
    private static final Bitmap.Config defaultConfig = Bitmap.Config.RGB_565;

    /**
     * Rasterises the drawable at its intrinsic size, using 500 for any non-positive dimension (a
     * ColorDrawable reports -1, for example). It picks ARGB_8888 unless the drawable reports
     * OPAQUE, because RGB_565 cannot hold transparency. The drawable's bounds are left set to the
     * bitmap size.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0) {
            width = 500;
        }
        if (height <= 0) {
            height = 500;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : defaultConfig);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns null for null or empty text and when ZXing throws a WriterException; otherwise it
     * returns a width×height bitmap of the encoded text in UTF-8.
     */
    public static Bitmap createQrCode(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            // Copies the BitMatrix into a row-major array at index y*width+x; for width 100, the
            // module at x=3, y=2 lands at 203.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; ++y) {
                for (int x = 0; x < width; ++x) {
                    // Set modules get 0x00000000 and clear ones get opaque white; RGB_565 stores
                    // no alpha, so set modules come out black.
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0X00000000;
                    } else {
                        pixels[y * width + x] = 0XFFFFFFFF;
                    }
                }
            }
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            GarriVikLog.verbose("ImageUtil", e.getMessage());
            return null;
        }
    }

    /**
     * Scans the pixels from the start point in the given directions and returns the first point
     * whose pixel value is negative (alpha of at least 0x80), or {0, 0} when there is none.
     */
    private static int [] findEdgePoint(
            int startX, int startY, int startHdirection, int startVdirection,
            boolean scanHFirst, int[] pixs, int w, int h) {
        int [] edgePoint = new int[2];
        boolean hReachMax;
        boolean vReachMax;
        int hLimit;
        // FROM_LEFT and FROM_TOP walk upward to the exclusive limits w and h; FROM_RIGHT and
        // FROM_BOTTOM walk downward to the inclusive limit 0.
        int vLimit = h;

        if ((startHdirection == FROM_LEFT) && (startVdirection == FROM_TOP)) {
            hLimit = w;
            hReachMax = true;
            vReachMax = true;
        } else if ((startHdirection == FROM_LEFT) && (startVdirection == FROM_BOTTOM)) {
            vLimit = 0;
            hLimit = w;
            hReachMax = true;
            vReachMax = false;
        } else if ((startHdirection == FROM_RIGHT) && (startVdirection == FROM_TOP)) {
            hLimit = 0;
            hReachMax = false;
            vReachMax = true;
        } else {
            vLimit = 0;
            hLimit = 0;
            hReachMax = false;
            vReachMax = false;
        }
        // With scanHFirst, columns form the outer loop and rows the inner loop, so the hit lies in
        // the first column (from the left or the right) that has a qualifying pixel. Otherwise
        // rows are outer, so the hit lies in the first row from the top or the bottom.
        if (scanHFirst) {
            if (hReachMax) {
                findEdge:
                for (int i = startX; i < hLimit; ++i) {
                    if (vReachMax) {
                        for (int j = startY; j < vLimit; ++j) {
                            if (pixs[j * w + i] < 0) {
                                edgePoint[0] = i;
                                edgePoint[1] = j;
                                break findEdge;
                            }
                        }
                    } else {
                        for (int j = startY; j >= vLimit; --j) {
                            if (pixs[j * w + i] < 0) {
                                edgePoint[0] = i;
                                edgePoint[1] = j;
                                break findEdge;
                            }
                        }
                    }
                }
            } else {
                findEdge:
                for (int i = startX; i >= hLimit; --i) {
                    if (vReachMax) {
                        for (int j = startY; j < vLimit; ++j) {
                            if (pixs[j * w + i] < 0) {
                                edgePoint[0] = i;
                                edgePoint[1] = j;
                                break findEdge;
                            }
                        }
                    } else {
                        for (int j = startY; j >= vLimit; --j) {
                            if (pixs[j * w + i] < 0) {
                                edgePoint[0] = i;
                                edgePoint[1] = j;
                                break findEdge;
                            }
                        }
                    }
                }
            }
        } else {
            if (vReachMax) {
                findEdge:
                for (int i = startY; i < vLimit; ++i) {
                    if (hReachMax) {
                        for (int j = startX; j < hLimit; ++j) {
                            if (pixs[i * w + j] < 0) {
                                edgePoint[0] = j;
                                edgePoint[1] = i;
                                break findEdge;
                            }
                        }
                    } else {
                        for (int j = startX; j >= hLimit; --j) {
                            if (pixs[i * w + j] < 0) {
                                edgePoint[0] = j;
                                edgePoint[1] = i;
                                break findEdge;
                            }
                        }
                    }
                }
            } else {
                findEdge:
                for (int i = startY; i >= vLimit; --i) {
                    if (hReachMax) {
                        for (int j = startX; j < hLimit; ++j) {
                            if (pixs[i * w + j] < 0) {
                                edgePoint[0] = j;
                                edgePoint[1] = i;
                                break findEdge;
                            }
                        }
                    } else {
                        for (int j = startX; j >= hLimit; --j) {
                            if (pixs[i * w + j] < 0) {
                                edgePoint[0] = j;
                                edgePoint[1] = i;
                                break findEdge;
                            }
                        }
                    }
                }
            }
        }
        // When no pixel qualifies, the array stays {0, 0}, the same value a hit at the top-left
        // pixel would give.
        return edgePoint;
    }

    // Scan directions for findEdgePoint
    private static final int FROM_LEFT = 1001;
    private static final int FROM_RIGHT = 1002;
    private static final int FROM_TOP = 1003;
    private static final int FROM_BOTTOM = 1004;

    /**
     * Builds the shared instance with the non-manager resources; the context is used only on the
     * call that creates it.
     */
    public static ImageUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageUtil.class) {
                if (instance == null) {
                    instance = new ImageUtil(context, false);
                }
            }
        }
        return instance;
    }

    /**
     * managerIcon chooses between the manager background and the common background; getInstance,
     * the only caller, passes false.
     */
    private ImageUtil(Context context, boolean managerIcon) {
        if (defaultBackground == null) {
            defaultBackground = AppCompatResources.getDrawable(context,
                    managerIcon ? R.drawable.app_manager_icon_bg : R.drawable.common_icon_bg_for_rom4_0);
        }
        // Every composed bitmap takes these dimensions, so the output is always the size of the
        // default background.
        iconWidth = defaultBackground.getIntrinsicWidth();
        iconHeight = defaultBackground.getIntrinsicHeight();
        nightMode = NightModeUtils.isFeatureSupported() && false;
        GarriVikLog.logInfo("ImageUtil", "ImageUtil: " + nightMode);
    }

    /**
     * Uses the default background as the frame, with managerIcon false, so the common mask is the
     * one decoded.
     */
    public Bitmap createDefaultIconBitmap(Drawable icon, Context context, boolean showStroke) {
        return composeIcon(icon, defaultBackground, context, false, showStroke);
    }

    /**
     * Finds the visible bounds of the bitmap (written to bounds) and estimates its corner radius.
     * Returns -1 when the corners are not consistent.
     */
    private static int detectCorners(Bitmap iconBitmap, Rect bounds, int maxTries) {
        int width = iconBitmap.getWidth();
        int height = iconBitmap.getHeight();
        // The pixels are read into the array once, and every findEdgePoint scan below shares it.
        int[] pixs = new int[width * height];
        iconBitmap.getPixels(pixs, 0, width, 0, 0, width, height);
        BorderDetector detector = new BorderDetector();
        int radius = -1;

        for (int tries = 0; tries < maxTries; ++tries) {
            if (tries == 0) {
                // The first pass finds the eight outermost points, two per side. topEdgeLeft and
                // topEdgeRight, for example, are the leftmost and rightmost opaque pixels of the
                // topmost opaque row.
                detector.topEdgeLeft = findEdgePoint(0, 0,
                        FROM_LEFT, FROM_TOP, false, pixs, width, height);
                detector.topEdgeRight = findEdgePoint(width - 1, 0,
                        FROM_RIGHT, FROM_TOP, false, pixs, width, height);
                detector.leftEdgeTop = findEdgePoint(0, 0,
                        FROM_LEFT, FROM_TOP, true, pixs, width, height);
                detector.leftEdgeBottom = findEdgePoint(0, height - 1,
                        FROM_LEFT, FROM_BOTTOM, true, pixs, width, height);
                detector.rightEdgeTop = findEdgePoint(width - 1, 0,
                        FROM_RIGHT, FROM_TOP, true, pixs, width, height);
                detector.rightEdgeBottom = findEdgePoint(width - 1, height - 1,
                        FROM_RIGHT, FROM_BOTTOM, true, pixs, width, height);
                detector.bottomEdgeLeft = findEdgePoint(0, height - 1,
                        FROM_LEFT, FROM_BOTTOM, false, pixs, width, height);
                detector.bottomEdgeRight = findEdgePoint(width - 1, height - 1,
                        FROM_RIGHT, FROM_BOTTOM, false, pixs, width, height);

                // Must run on the first pass, before the arms move, because the bounds come from
                // the outermost points; bounds.right and bounds.bottom are inclusive pixel
                // indices.
                detector.applyBounds(bounds);

                // The arms start at the edge points, and computeRadius compares arms, not edge
                // points.
                detector.topLeftArm = detector.topEdgeLeft;
                detector.topRightArm = detector.topEdgeRight;
                detector.leftTopArm = detector.leftEdgeTop;
                detector.leftBottomArm = detector.leftEdgeBottom;
                detector.rightTopArm = detector.rightEdgeTop;
                detector.rightBottomArm = detector.rightEdgeBottom;
                detector.bottomLeftArm = detector.bottomEdgeLeft;
                detector.bottomRightArm = detector.bottomEdgeRight;
            } else {
                // Each later pass restarts one row or column past the previous arm, moving it
                // inward, and scans again.
                detector.topLeftArm = findEdgePoint(0, detector.topLeftArm[1] + 1,
                        FROM_LEFT, FROM_TOP, false, pixs, width, height);
                detector.topRightArm = findEdgePoint(width - 1, detector.topRightArm[1] + 1,
                        FROM_RIGHT, FROM_TOP, false, pixs, width, height);
                detector.leftTopArm = findEdgePoint(detector.leftTopArm[0] + 1, 0,
                        FROM_LEFT, FROM_TOP, true, pixs, width, height);
                detector.leftBottomArm = findEdgePoint(detector.leftBottomArm[0] + 1, height - 1,
                        FROM_LEFT, FROM_BOTTOM, true, pixs, width, height);
                detector.rightTopArm = findEdgePoint(detector.rightTopArm[0] - 1, 0,
                        FROM_RIGHT, FROM_TOP, true, pixs, width, height);
                detector.rightBottomArm = findEdgePoint(detector.rightBottomArm[0] - 1, height - 1,
                        FROM_RIGHT, FROM_BOTTOM, true, pixs, width, height);
                detector.bottomLeftArm = findEdgePoint(0, detector.bottomLeftArm[1] - 1,
                        FROM_LEFT, FROM_BOTTOM, false, pixs, width, height);
                detector.bottomRightArm = findEdgePoint(width - 1, detector.bottomRightArm[1] - 1,
                        FROM_RIGHT, FROM_BOTTOM, false, pixs, width, height);
            }

            // The loop stops at the first non-negative radius; otherwise the last value, possibly
            // -1, is returned.
            radius = detector.computeRadius();
            if (radius >= 0 || tries == maxTries) {
                break;
            }
        }

        return radius;
    }

    /**
     * Synchronized because it changes maskCanvas, savedBounds and the cached mask measurements,
     * which every call shares.
     */
    private synchronized Bitmap composeIcon(Drawable icon, Drawable frameDrawable, Context context,
                                            boolean managerIcon, boolean showStroke) {
        // Runs once per instance: it decodes the mask, then fills maskBounds and maskRadius, and
        // frameRect and frameRadius, from the frame passed on this first call.
        if (maskBitmap == null) {
            maskBitmap = BitmapFactory.decodeResource(context.getResources(),
                    managerIcon ? R.drawable.app_manager_icon_mask : R.drawable.common_icon_mask);
            maskRadius = detectCorners(maskBitmap, maskBounds, 1);
            frameRadius = detectCorners(toBitmap(frameDrawable), frameRect, 1);
        }
        Rect iconBounds = new Rect();
        Bitmap iconBitmap = toBitmap(icon);
        int bitmapWidth = icon.getIntrinsicWidth();
        int bitmapHeight = icon.getIntrinsicHeight();
        float scale = 500.0f;
        int adjustedSize = 500;
        // An icon whose longer side exceeds 500 is scaled so that side becomes 500; 1000×600 gives
        // ratio 0.5, so 500×300.
        if (bitmapWidth > adjustedSize || bitmapHeight > adjustedSize) {
            Matrix matrix = new Matrix();
            float ratio = scale / (bitmapWidth > bitmapHeight ? (float) bitmapWidth : (float) bitmapHeight);
            matrix.postScale(ratio, ratio);
            iconBitmap = Bitmap.createBitmap(iconBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        }
        // The shape-aware path needs the mask and the frame both to have valid radii under a third
        // of each side, equal radii and equal visible sizes. Otherwise the icon is simply fitted
        // inside the mask.
        if (maskBitmap != null && (maskRadius >= 0 && maskRadius < maskBounds.height() / 3
                && maskRadius < maskBounds.width() / 3 && frameRadius >= 0
                && frameRadius < frameRect.width() / 3 && frameRadius < frameRect.height() / 3
                && maskRadius == frameRadius && maskBounds.height() == frameRect.height()
                && maskBounds.width() == frameRect.width())) {
            int iconRadius = detectCorners(iconBitmap, iconBounds, 1);
            // The icon's own corners must be valid and under 30% of each side of its visible box;
            // otherwise it is fitted inside the mask at a 0.8 ratio.
            if (iconRadius >= 0 && iconRadius < iconBounds.height() * 0.3f && iconRadius < iconBounds.width() * 0.3f) {
                Bitmap composedBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
                if (nightMode) {
                    ReflectUtils.invoke(maskCanvas, ReflectUtils.getMethod(Canvas.class, "setNightMode", int.class), 0);
                }
                if (nightMode) {
                    ReflectUtils.invoke(maskCanvas, ReflectUtils.getMethod(Canvas.class, "setNightMode", int.class), 0);
                }

                maskCanvas.setBitmap(composedBitmap);
                // Square-ish icons, whose radius is under a quarter of each side, are overscaled
                // past the frame so their corners are cut away by the mask. Rounder icons go to
                // composeWithMask at 0.85.
                if (iconRadius < iconBounds.height() / 4 && iconRadius < iconBounds.width() / 4) {
                    // Taking the larger ratio makes the visible box cover the frame in both
                    // directions; a 100×100 frame and an 80×80 box give 1.25.
                    float widthRatio = frameRect.width() * 1.0f / iconBounds.width();
                    float heightRatio = frameRect.height() * 1.0f / iconBounds.height();
                    float scaleRatio = Math.max(heightRatio, widthRatio);
                    float iconScaledRadius = iconRadius * scaleRatio;
                    float iconScaledWidth = iconBounds.width() * scaleRatio;
                    float iconScaledHeight = iconBounds.height() * scaleRatio;
                    float finalRatio = 1.0f;
                    int padding = 1;
                    // A scaled corner rounder than the frame's grows the icon by twice the radius
                    // difference: 22.5 against 20 adds 5, so 105/100 = 1.05. Otherwise a fixed 10%
                    // overscale gives 110/100 = 1.1.
                    if (iconScaledRadius > frameRadius) {
                        padding = 2;
                        float delta = (iconScaledRadius - frameRadius) * padding;
                        heightRatio = (frameRect.height() + delta) * 1.0f / iconScaledHeight;
                        widthRatio = (frameRect.width() + delta) * 1.0f / iconScaledWidth;
                        finalRatio = Math.max(heightRatio, widthRatio);
                    } else {
                        heightRatio = frameRect.height() * 1.1f / iconScaledHeight;
                        widthRatio = frameRect.width() * 1.1f / iconScaledWidth;
                        finalRatio = Math.max(heightRatio, widthRatio);
                    }
                    float baseOffsetX = 0.0f;
                    float baseOffsetY = 0.0f;
                    // The total scale, 1.25 × 1.1 = 1.375 in the example, is applied to the whole
                    // bitmap on both axes, not only to the visible box.
                    float adjXRatio = scaleRatio * finalRatio;
                    float scaledIconWidth = iconBitmap.getWidth() * adjXRatio;
                    float scaledIconHeight = iconBitmap.getHeight() * adjXRatio;
                    float hOffset = 0.0f;
                    float vOffset = 0.0f;
                    // Shifts the drawing so the visible box, rather than the bitmap, is centred.
                    // The shift is the right margin (width − right) minus the left margin, scaled
                    // and halved. The vertical check below compares top + 1 instead of top.
                    if (iconBounds.left != iconBitmap.getWidth() - iconBounds.right) {
                        hOffset = (iconBitmap.getWidth() - iconBounds.right - iconBounds.left) * adjXRatio / 2.0f;
                    }

                    if (iconBounds.top + 1 != iconBitmap.getHeight() - iconBounds.bottom) {
                        vOffset = (iconBitmap.getHeight() - iconBounds.bottom - iconBounds.top) * adjXRatio / 2.0f;
                    }

                    // Centres the scaled bitmap in the output, then applies the shift that centres
                    // the visible box.
                    baseOffsetX += (iconWidth - scaledIconWidth) / 2.0f + hOffset;
                    baseOffsetY += (iconHeight - scaledIconHeight) / 2.0f + vOffset;
                    // Scales the mask so its visible box matches the frame's; the size equality
                    // required above makes both ratios 1. The offsets then centre the mask bitmap
                    // in the output.
                    float frameWidthRatio = (float) frameRect.width() * 1.0f / (float) maskBounds.width();
                    float frameHeightRatio = (float) frameRect.height() * 1.0f / (float) maskBounds.height();
                    float frameOffsetX = (iconWidth - (float) maskBitmap.getWidth() * frameWidthRatio) / 2.0f;
                    float frameOffsetY = (iconHeight - (float) maskBitmap.getHeight() * frameHeightRatio) / 2.0f;
                    // The icon's bounds are moved only for this draw and then restored, so the
                    // caller's drawable keeps its own bounds.
                    savedBounds.set(icon.getBounds());
                    icon.setBounds((int) baseOffsetX, (int) baseOffsetY, (int) (scaledIconWidth + baseOffsetX),
                            (int) (scaledIconHeight + baseOffsetY));
                    icon.draw(maskCanvas);
                    icon.setBounds(savedBounds);
                    Matrix matrix = new Matrix();
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    matrix.postScale(frameWidthRatio, frameHeightRatio);
                    matrix.postTranslate(frameOffsetX, frameOffsetY);
                    // DST_IN keeps the drawn icon only where the mask is opaque, scaling the
                    // icon's alpha by the mask's alpha.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    maskCanvas.drawBitmap(maskBitmap, matrix, paint);
                    Bitmap finalBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas();
                    if (nightMode) {
                        ReflectUtils.invoke(canvas, ReflectUtils.getMethod(Canvas.class, "setNightMode", int.class), 0);
                    }

                    // Layering order: the frame fills the output, the masked icon goes on top, and
                    // the optional stroke goes last.
                    canvas.setBitmap(finalBitmap);
                    savedBounds.set(frameDrawable.getBounds());
                    frameDrawable.setBounds(0, 0, iconWidth, iconHeight);
                    frameDrawable.draw(canvas);
                    frameDrawable.setBounds(savedBounds);
                    canvas.drawBitmap(composedBitmap, 0.0f, 0.0f, null);
                    if (showStroke) {
                        drawStroke(context, canvas, 0.0f, 0.0f,
                                frameDrawable.getIntrinsicWidth(),
                                frameDrawable.getIntrinsicHeight());
                    }

                    // Detaches maskCanvas from composedBitmap, and recycles the source bitmap
                    // because only its measurements were needed.
                    maskCanvas.setBitmap(null);
                    iconBitmap.recycle();
                    return finalBitmap;
                } else {
                    return composeWithMask(context, icon, iconBitmap, iconBounds, maskBitmap, frameDrawable,
                            0.85f, showStroke);
                }
            } else {
                return composeWithMask(context, icon, iconBitmap, iconBounds, maskBitmap, frameDrawable,
                        0.8f, showStroke);
            }
        } else {
            // Called here only to fill iconBounds, which composeWithMask reads; the radius it
            // returns is not needed.
            detectCorners(iconBitmap, iconBounds, 1);
            return composeWithMask(context, icon, iconBitmap, iconBounds, maskBitmap, frameDrawable,
                    0.00f, showStroke);
        }
    }

    /**
     * Fits the icon's visible box inside the mask's visible box, cuts it with the mask, and draws
     * the result over the frame, which is centred at its intrinsic size.
     */
    Bitmap composeWithMask(Context context, Drawable icon, Bitmap iconBitmap, Rect iconBounds,
                           Bitmap maskBitmap, Drawable frameDrawable, float sizeRatio, boolean showStroke) {
        Bitmap composedBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
        Canvas composeCanvas = maskCanvas;
        if (nightMode) {
            ReflectUtils.invoke(composeCanvas, ReflectUtils.getMethod(Canvas.class, "setNightMode", int.class), 0);
        }

        composeCanvas.setBitmap(composedBitmap);
        // The smaller ratio keeps the whole box inside the mask; a 100×100 mask box and an 80×50
        // icon box give 2.0 and 1.25, so the icon is scaled by 1.25.
        float heightRatio = maskBounds.height() * 1.0F / iconBounds.height();
        float widthRatio = maskBounds.width() * 1.0F / iconBounds.width();
        float basePadding = ColorAnimUtils.dpToPx(context, 1.0F);
        float finalRatio = Math.min(heightRatio, widthRatio);
        // With a stroke, the icon is shifted by this amount and shrunk by twice it; 3 px per dp at
        // ratio 1.25 gives 2.4.
        float strokePadding = basePadding / finalRatio;
        // Left and top offsets that put the centre of the scaled icon box on the centre of the
        // mask box; halves use integer division and round down. Example: mask box left 10, width
        // 100, so centre 60; icon box left 20, width 80, ratio 1.25, so 75; offset −15.
        float adjustedIconWidth = maskBounds.width() / 2 + maskBounds.left - finalRatio * (iconBounds.width() / 2 + iconBounds.left);
        float adjustedIconHeight = maskBounds.height() / 2 + maskBounds.top - finalRatio * (iconBounds.height() / 2 + iconBounds.top);
        float scaledIconWidth = finalRatio * iconBitmap.getWidth();
        float scaledIconHeight = finalRatio * iconBitmap.getHeight();
        if (showStroke) {
            adjustedIconWidth += strokePadding;
            adjustedIconHeight += strokePadding;
            float doublePadding = strokePadding * 2.0f;
            scaledIconWidth -= doublePadding;
            scaledIconHeight -= doublePadding;
        }
        savedBounds.set(icon.getBounds());
        icon.setBounds((int) adjustedIconWidth, (int) adjustedIconHeight, (int) (adjustedIconWidth + scaledIconWidth),
                (int) (adjustedIconHeight + scaledIconHeight));
        icon.draw(maskCanvas);
        icon.setBounds(savedBounds);
        Matrix matrix = new Matrix();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The mask is drawn with an identity matrix, so mask pixels line up one to one with the
        // composed bitmap.
        maskCanvas.drawBitmap(maskBitmap, matrix, paint);
        Bitmap finalBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
        Canvas finalCanvas = new Canvas();
        if (nightMode) {
            ReflectUtils.invoke(finalCanvas, ReflectUtils.getMethod(Canvas.class, "setNightMode", int.class), 0);
        }

        finalCanvas.setBitmap(finalBitmap);
        // Centres the frame at its intrinsic size; a 200 px output and a 180 px frame start at 10.
        // The composed bitmap is drawn at the same offset so the masked icon lines up with the
        // frame.
        int finalStartX = (iconWidth - frameDrawable.getIntrinsicWidth()) / 2;
        int finalStartY = (iconHeight - frameDrawable.getIntrinsicHeight()) / 2;
        savedBounds.set(frameDrawable.getBounds());
        frameDrawable.setBounds(finalStartX, finalStartY, finalStartX + frameDrawable.getIntrinsicWidth(),
                finalStartY + frameDrawable.getIntrinsicHeight());
        frameDrawable.draw(finalCanvas);
        frameDrawable.setBounds(savedBounds);
        finalCanvas.drawBitmap(composedBitmap, finalStartX, finalStartY, null);
        if (showStroke) {
            drawStroke(context, finalCanvas, finalStartX, finalStartY, finalStartX + frameDrawable.getIntrinsicWidth(),
                    finalStartY + frameDrawable.getIntrinsicHeight());
        }

        composedBitmap.recycle();
        finalCanvas.setBitmap(null);
        return finalBitmap;
    }

    /**
     * Draws a 1 dp outline with corners rounded by maskRadius. It is inset by half the stroke
     * width so the whole line falls inside the given rectangle; a 3 px stroke is inset by 1.5.
     */
    private void drawStroke(Context context, Canvas canvas, float leftEdge, float topEdge, float rightEdge, float bottomEdge) {
        Paint paint = new Paint();
        paint.setColor(-1184275);
        paint.setStyle(Paint.Style.STROKE);
        float strokeWidth = ColorAnimUtils.dpToPx(context, 1.0F);
        float half = strokeWidth / 2.0F;
        paint.setStrokeWidth(2.0F * half);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(leftEdge + half, topEdge + half, rightEdge - half, bottomEdge - half, maskRadius, maskRadius, paint);
    }

    /**
     * Asks a platform redraw class, reached by reflection, to draw the icon using the application
     * context. It falls back to the default composition when the manager, the method or the result
     * is null, or when an exception is thrown.
     */
    public Bitmap createRedrawnIconBitmap(Drawable icon, String packageName, boolean showStroke) {
        Bitmap fallback;
        try {
            if (!redrawReady) {
                Class<?> iconRedrawClass = ReflectUtils.forName("com.vivo.content.IconRedrawManger");
                Method getInstanceMethod = ReflectUtils.getMethodOrNull(iconRedrawClass, "getInstance", Context.class);
                redrawManager = ReflectUtils.invokeMethodSafely(null, getInstanceMethod, CommonAppFeature.getInstance());
                redrawMethod = ReflectUtils.getMethodOrNull(iconRedrawClass, "createIconBitmap",
                        Context.class, Drawable.class, String.class, String.class, boolean.class);
                redrawReady = true;
            }
            Object redrawnBitmap = null;
            if (redrawManager != null && redrawMethod != null) {
                redrawnBitmap = ReflectUtils.invokeMethodSafely(redrawManager, redrawMethod,
                        CommonAppFeature.getInstance(), icon, packageName, null, showStroke);
            }
            // A result that is not a Bitmap throws ClassCastException here, which the catch below
            // turns into the fallback.
            fallback = redrawnBitmap != null ? (Bitmap) redrawnBitmap : null;
            if (fallback == null) {
                fallback = createDefaultIconBitmap(icon, CommonAppFeature.getInstance(), showStroke);
            }
        } catch (Exception e) {
            GarriVikLog.errorWithThrowable("ImageUtil", "createIconBitmap failed", e);
            fallback = createDefaultIconBitmap(icon, CommonAppFeature.getInstance(), showStroke);
        }
        return fallback;
    }

    /**
     * Holds the sixteen {x, y} scan points, all starting at {-1, -1}: eight fixed edge points from
     * the first pass, and eight arms that later passes may move inward.
     */
    static class BorderDetector {
        int[] topLeftArm = {-1, -1};
        int[] topRightArm = {-1, -1};
        int[] leftTopArm = {-1, -1};
        int[] leftBottomArm = {-1, -1};
        int[] bottomLeftArm = {-1, -1};
        int[] bottomRightArm = {-1, -1};
        int[] rightTopArm = {-1, -1};
        int[] rightBottomArm = {-1, -1};
        int[] topEdgeLeft = {-1, -1};
        int[] topEdgeRight = {-1, -1};
        int[] leftEdgeTop = {-1, -1};
        int[] leftEdgeBottom = {-1, -1};
        int[] bottomEdgeLeft = {-1, -1};
        int[] bottomEdgeRight = {-1, -1};
        int[] rightEdgeTop = {-1, -1};
        int[] rightEdgeBottom = {-1, -1};
        int radius = -1;
        Rect bounds = new Rect(-1, -1, -1, -1);

        public BorderDetector() {
        }

        /**
         * Builds the bounding box from the outermost points: columns 10 to 89 give left 10 and
         * right 89, so width() is 79. It also keeps a copy for the 30% checks in computeRadius.
         */
        private void applyBounds(Rect borderBounds) {
            borderBounds.left = Math.min(this.leftEdgeTop[0], this.leftEdgeBottom[0]);
            borderBounds.top = Math.min(this.topEdgeLeft[1], this.topEdgeRight[1]);
            borderBounds.right = Math.max(this.rightEdgeTop[0], this.rightEdgeBottom[0]);
            borderBounds.bottom = Math.max(this.bottomEdgeLeft[1], this.bottomEdgeRight[1]);
            bounds = new Rect(borderBounds);
        }

        /**
         * Each corner's radius comes from the horizontal and vertical distances between its two
         * arms, and it counts only if those distances differ by at most 6. The top corners take
         * the larger distance; the bottom corners take the average of the two.
         */
        public int computeRadius() {
            int radiusTopLeft = -1;
            int radiusTopRight = -1;
            int radiusLeft = -1;
            int radiusRight = -1;
            int sideOffsetX = Math.abs(this.topLeftArm[0] - this.leftTopArm[0]);
            int sideOffsetY = Math.abs(this.leftTopArm[1] - this.topLeftArm[1]);

            if (Math.abs(sideOffsetX - sideOffsetY) <= 6) {
                radiusTopLeft = Math.max(sideOffsetX, sideOffsetY);
            }

            sideOffsetX = Math.abs(this.rightTopArm[0] - this.topRightArm[0]);
            sideOffsetY = Math.abs(this.rightTopArm[1] - this.topRightArm[1]);
            if (Math.abs(sideOffsetX - sideOffsetY) <= 6) {
                radiusTopRight = Math.max(sideOffsetX, sideOffsetY);
            }

            sideOffsetX = Math.abs(this.bottomLeftArm[1] - this.leftBottomArm[1]);
            sideOffsetY = Math.abs(this.bottomLeftArm[0] - this.leftBottomArm[0]);
            if (Math.abs(sideOffsetX - sideOffsetY) <= 6) {
                radiusLeft = (sideOffsetY + sideOffsetX) / 2;
            }

            sideOffsetX = Math.abs(this.bottomRightArm[0] - this.rightBottomArm[0]);
            sideOffsetY = Math.abs(this.bottomRightArm[1] - this.rightBottomArm[1]);
            if (Math.abs(sideOffsetX - sideOffsetY) <= 6) {
                radiusRight = (sideOffsetY + sideOffsetX) / 2;
            }

            // When all four corners are valid and pairwise within 2, the largest wins (12, 12, 11,
            // 13 give 13). Otherwise each must be under 30% of the bounds and they are averaged;
            // 12, 12, 18, 12 give 54/4 = 13. If any corner is invalid, the radius keeps its
            // earlier value, initially -1.
            if (radiusLeft >= 0 && radiusTopLeft >= 0 && radiusRight >= 0 && radiusTopRight >= 0) {
                if (Math.abs(radiusLeft - radiusTopLeft) <= 2 && Math.abs(radiusRight - radiusTopRight) <= 2 && Math.abs(radiusLeft - radiusRight) <= 2 && Math.abs(radiusLeft - radiusTopRight) <= 2 && Math.abs(radiusRight - radiusTopLeft) <= 2 && Math.abs(radiusTopRight - radiusTopLeft) <= 2) {
                    this.radius = Math.max(Math.max(radiusRight, Math.max(radiusLeft, radiusTopLeft)), radiusTopRight);
                } else if (radiusLeft < (float) this.bounds.height() * 0.3F && radiusTopLeft < (float) this.bounds.height() * 0.3 && radiusRight < (float) this.bounds.width() * 0.3F && radiusTopRight < (float) this.bounds.width() * 0.3F) {
                    this.radius = (radiusLeft + radiusTopLeft + radiusRight + radiusTopRight) / 4;
                } else {
                    this.radius = -1;
                }
            }

            return this.radius;
        }

        @Override
        public String toString() {
            return "topLRector = [" + this.topLeftArm[0] + "," + this.topLeftArm[1] + "] ,\n topRRector = [" + this.topRightArm[0] + "," + this.topRightArm[1] + "] ,\n leftTRector = [" + this.leftTopArm[0] + "," + this.leftTopArm[1] + "] ,\n leftBRector = [" + this.leftBottomArm[0] + "," + this.leftBottomArm[1] + "] ,\n bottomLRector = [" + this.bottomLeftArm[0] + "," + this.bottomLeftArm[1] + "] ,\n bottomRRector = [" + this.bottomRightArm[0] + "," + this.bottomRightArm[1] + "] ,\n rightTRector = [" + this.rightTopArm[0] + "," + this.rightTopArm[1] + "] ,\n rightBRector = [" + this.rightBottomArm[0] + "," + this.rightBottomArm[1] + "].";
        }
    }

}
