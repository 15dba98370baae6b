/*
 * Holds three mutable points, either fresh ones at (0,0) or the caller's own PointF objects.
 * Getters return the held instances themselves and setters write into them in place, so a change
 * made either way is seen by anyone sharing those objects.
 */
package app.animation;

import android.graphics.PointF;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PointTriple {
  private final PointF first;
  private final PointF second;
  private final PointF third;

  public PointTriple() {
    first = new PointF();
    second = new PointF();
    third = new PointF();
  }

  public PointF getFirst() {
    return first;
  }

  public PointF getSecond() {
    return second;
  }

  public PointF getThird() {
    return third;
  }

  public void setFirst(float firstX, float firstY) {
    first.set(firstX, firstY);
  }

  public void setSecond(float secondX, float secondY) {
    second.set(secondX, secondY);
  }

  public void setThird(float thirdX, float thirdY) {
    third.set(thirdX, thirdY);
  }

  public PointTriple(PointF first, PointF second, PointF third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

}
