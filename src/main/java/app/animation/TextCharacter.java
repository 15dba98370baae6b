/*
 * Immutable description of one glyph: its character, font family, style, size, advance width and
 * the shape groups that draw it. Its hash covers only character, family and style, so size, width
 * and shapes do not affect it.
 */
package app.animation;

import androidx.annotation.RestrictTo;

import java.util.List;

import com.airbnb.lottie.model.content.ShapeGroup;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TextCharacter {
  private final char character;
  private final String style;
  private final String fontFamily;
  private final List<ShapeGroup> shapes;
  private final double width;
  private final double size;

  public TextCharacter(List<ShapeGroup> shapes, char character, double size, double width, String style, String fontFamily) {
      this.shapes = shapes;
      this.character = character;
      this.width = width;
      this.size = size;
      this.style = style;
      this.fontFamily = fontFamily;
  }


  /**
   * Uses the 31-multiplier scheme so callers can compute the same key that hashCode returns
   * without building an instance; a null family or style throws NullPointerException.
   */
  public static int computeHash(char c, String fontFamily, String style) {
    int result = c;
    result = 31 * result + fontFamily.hashCode();
    result = 31 * result + style.hashCode();
    return result;
  }


  public List<ShapeGroup> getShapes() {
    return shapes;
  }

  public double getWidth() {
    return width;
  }


  @Override public int hashCode() {
    return computeHash(character, fontFamily, style);
  }
}
