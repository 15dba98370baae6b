/*
 * Packs exactly seven arbitrary objects, in argument order, into one raw List by handing an Object
 * array to ImmutableList.of.
 */
package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.bean.ImmutableList;

import java.util.List;

public final class ObjectListHelper {
    public static List wrapAsList(Object element0, Object element1, Object element2, Object element3, Object element4, Object element5, Object element6) {
        return ImmutableList.of(new Object[]{element0, element1, element2, element3, element4, element5, element6});
    }
}
