/*
 * Declares an empty final class with no constants or members.
 */
package com.torviria.widget.components.indexbar;

public final class IndexBarConstants
{
}
