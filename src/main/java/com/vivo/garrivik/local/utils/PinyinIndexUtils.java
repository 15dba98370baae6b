package com.vivo.garrivik.local.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Pinyin spelling of app names, for sorting lists and for the A-Z index bar.
 */
public final class PinyinIndexUtils {
    /** The letters of the index bar; "#" holds names that start with no letter. */
    public static final List<String> alphabet = Collections.unmodifiableList(Arrays.asList(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z", "#"));
    private static Transliterator transliterator;

    private PinyinIndexUtils() {
    }

    private static synchronized String transliterate(String text) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text);
    }

    /** The name in upper-case pinyin without spaces (Latin text stays as it is, upper-cased). */
    public static String toPinyin(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return transliterate(name).replace(" ", "").toUpperCase(Locale.ROOT);
    }

    /** The index letter of the name: the first letter of its pinyin, or "#". */
    public static String getPinyin(String name) {
        String pinyin = toPinyin(name);
        if (!pinyin.isEmpty()) {
            String first = pinyin.substring(0, 1);
            if (alphabet.contains(first)) {
                return first;
            }
        }
        return "#";
    }
}
