/*
 * Maps a list position to its section name text.
 */
package ui.widget;

public interface SectionNameProvider {
  CharSequence getSectionName(int position);
}
