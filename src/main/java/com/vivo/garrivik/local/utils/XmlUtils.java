/*
 * Reads a compiled XML resource and returns the "name" attribute of every element whose tag equals
 * the given name, in document order.
 */
package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class XmlUtils {
    public static List<String> getAttributeValues(Context context, int resId, String name) {
        XmlResourceParser xmlResourceParser = null;
        List<String> attributeValues = new ArrayList<>();
        try {
            xmlResourceParser = context.getResources().getXml(resId);
            // The first next() moves past the document start; event type 1 is
            // XmlPullParser.END_DOCUMENT and 2 is START_TAG.
            for (xmlResourceParser.next(); xmlResourceParser.getEventType() != 1; xmlResourceParser.next()) {
                if (xmlResourceParser.getEventType() == 2 && xmlResourceParser.getName().equals(name)) {
                    // An element without a name attribute adds null.
                    attributeValues.add(xmlResourceParser.getAttributeValue(null, "name"));
                }
            }
        } catch (XmlPullParserException e) {
            // Errors return the values found before them; the parser is closed either way.
            GarriVikLog.error("XmlUtils", "XmlPullParserException e: " + e);
        } catch (IOException e) {
            GarriVikLog.error("XmlUtils", "IOException e: " + e);
        } finally {
            if (xmlResourceParser != null) {
                xmlResourceParser.close();
            }
        }
        return attributeValues;
    }
}
