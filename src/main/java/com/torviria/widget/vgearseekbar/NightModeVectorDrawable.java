/*
 * Vector drawable that tries to turn off night mode on the canvas before each draw. It is loaded
 * through createFromXml, which returns null when the XML cannot be parsed or read.
 */
package com.torviria.widget.vgearseekbar;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.util.Xml;

import com.torviria.core.utils.VReflectionUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NightModeVectorDrawable extends VectorDrawable {
    public static NightModeVectorDrawable createFromXml(Resources res, int resId) {
        XmlResourceParser parser = null;
        try {
            parser = res.getXml(resId);
            AttributeSet attrs = Xml.asAttributeSet(parser);
            int type;
            // Advances past the XML prolog and comments to the root element so inflate starts on
            // it; a document with no start tag stops at END_DOCUMENT and inflate is still called.
            while ((type = parser.next()) != XmlPullParser.START_TAG &&
                    type != XmlPullParser.END_DOCUMENT) {
                // Empty loop
            }
            NightModeVectorDrawable drawable = new NightModeVectorDrawable();
            drawable.inflate(res, parser, attrs);
            return drawable;
        } catch (XmlPullParserException | IOException e) {
        } finally {
            // Runs on success and on failure, so the resource parser is closed even after the
            // drawable has been returned.
            if (parser != null) {
                parser.close();
            }
        }
        // Reached only after a caught XmlPullParserException or IOException; runtime exceptions
        // from getXml or inflate propagate to the caller.
        return null;
    }

    public NightModeVectorDrawable() {
        super();
    }

    @Override
    public void draw(Canvas canvas) {
        // 绘制前关闭画布的夜间模式，不支持该方法的系统忽略
        try {
            VReflectionUtils.setCanvasNightMode(canvas, 0);
        } catch (NoSuchMethodError | Exception error) {
        }
        super.draw(canvas);
    }
}
