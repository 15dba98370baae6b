/*
 * Estimates how long a fling lasts and how far it goes, with speed decaying as v0·e^(−friction·t)
 * until it reaches a threshold. Call configure or a startWith method first: it stores the speed's
 * size, its sign as direction, the threshold and the friction. The duration getters store their
 * result in seconds in duration, and getDistance reads that field, so call a duration getter
 * before it. The inflection variants switch to a fixed 3.2 decay rate for slow flings, and for
 * fast flings they replace the tail of the curve with fixed constants.
 */
package app.fling;

import sybenix.SybeNixLog;

public class FlingEstimator
{
  /**
   * Threshold speed used by startWithVelocity and startWithFriction; a fling ends once its speed
   * decays to this value.
   */
  private static int defaultThreshold = 25;
  private float direction;
  private float duration;
  private float friction = 2.2F;
  private float position;
  private float startOffset = 0.0F;
  private float startVelocity = Float.MIN_VALUE;
  private float threshold = Float.MIN_VALUE;
  
  private float getSplineDeceleration()
  {
    return 3.2F;
  }
  
  private float getInflection()
  {
    return 1.157F;
  }
  
  private float getSplineDistanceFactor()
  {
    return this.direction * 557.0F;
  }
  
  private float getSplineDuration()
  {
    // Time for speed 2000 to decay to the threshold; threshold 25 and friction 2.2 give
    // |ln(0.0125)/2.2| ≈ 1.992 s.
    return Math.abs((float)(Math.log(this.threshold / 2000.0D) / this.friction));
  }
  
  private float getSplineDistanceOffset()
  {
    // Signed distance covered during that spline duration, starting from speed 2000; with the same
    // numbers, 2000/2.2·(1−0.0125) ≈ 897.7.
    return this.direction * (float)(2000.0D / -this.friction * (Math.exp(-this.friction * getSplineDuration()) - 1.0D));
  }
  
  public float getDuration()
  {
    // A zero speed or zero friction would make the logarithm or the division infinite, so every
    // getter logs and returns 0 in these cases.
    if (this.startVelocity == 0.0F)
    {
      SybeNixLog.error("FlingEstimateUtils", "StartVelocity shouldn't be 0");
      return 0.0F;
    }
    if (this.friction == 0.0F)
    {
      SybeNixLog.error("FlingEstimateUtils", "Friction shouldn't be 0");
      return 0.0F;
    }
    // Seconds until the speed reaches the threshold, stored in duration. For example, v0=2500,
    // threshold=25, friction=2.2 gives ln(0.01)/2.2 ≈ 2.093 s, so 2093 ms is returned.
    this.duration = ((float)(Math.log(this.threshold / this.startVelocity) / this.friction));
    this.duration = Math.abs(this.duration);
    return this.duration * 1000.0F;
  }
  
  public float getDistance()
  {
    if (this.startVelocity == 0.0F)
    {
      SybeNixLog.error("FlingEstimateUtils", "StartVelocity shouldn't be 0");
      return 0.0F;
    }
    if (this.friction == 0.0F)
    {
      SybeNixLog.error("FlingEstimateUtils", "Friction shouldn't be 0");
      return 0.0F;
    }
    // Uses the seconds left in duration by the last duration getter; before any such call the
    // field is 0, and so is the distance.
    this.position = getDistanceAt(this.duration);
    return this.position;
  }
  
  public float getDurationWithInflection()
  {
    if (this.startVelocity == 0.0F)
    {
      SybeNixLog.error("FlingEstimateUtils", "StartVelocity shouldn't be 0");
      return 0.0F;
    }
    if (this.friction == 0.0F)
    {
      SybeNixLog.error("FlingEstimateUtils", "Friction shouldn't be 0");
      return 0.0F;
    }
    float splineDeceleration = getSplineDeceleration();
    // Slow flings (below 2000) whose friction is under 3.2 decay at the fixed rate 3.2; v0=1000
    // and threshold 25 give |ln(0.025)/3.2| ≈ 1.153 s.
    if ((this.startVelocity < 2000.0D) && (splineDeceleration > this.friction)) {
      this.duration = Math.abs((float)(Math.log(this.threshold / this.startVelocity) / splineDeceleration));
    } else {
      // Otherwise the time spent below speed 2000 is replaced by a fixed 1.157 s; v0=2500 gives
      // 2.093 − 1.992 + 1.157 ≈ 1.258 s.
      this.duration = (Math.abs((float)(Math.log(this.threshold / this.startVelocity) / this.friction)) - getSplineDuration() + getInflection());
    }
    return this.duration * 1000.0F;
  }
  
  public float getDistanceWithInflection()
  {
    if (this.startVelocity == 0.0F)
    {
      SybeNixLog.error("FlingEstimateUtils", "StartVelocity shouldn't be 0");
      return 0.0F;
    }
    if (this.friction == 0.0F)
    {
      SybeNixLog.error("FlingEstimateUtils", "Friction shouldn't be 0");
      return 0.0F;
    }
    float splineDeceleration = getSplineDeceleration();
    if ((this.startVelocity < 2000.0D) && (splineDeceleration > this.friction)) {
      // Both branches call getDuration, which overwrites duration with the plain friction-based
      // time, so the inflection duration is not the time used here.
      this.position = getDistanceWithDeceleration(getDuration() / 1000.0F, splineDeceleration);
    } else {
      // Full-curve distance minus the stretch below speed 2000, plus a fixed 557; v0=2500 gives
      // 1125 − 897.7 + 557 ≈ 784, times direction.
      this.position = (getDistanceAt(getDuration() / 1000.0F) - getSplineDistanceOffset() + getSplineDistanceFactor());
    }
    return this.position;
  }
  
  public float getDistanceAt(float time)
  {
    // Closed-form integral of the decaying speed, v0/friction·(1 − e^(−friction·t)), signed by
    // direction; v0=2500 and t=2.093 s give ≈ 1125.
    return this.direction * (float)(this.startVelocity / -this.friction * (Math.exp(-this.friction * time) - 1.0D));
  }
  
  public float getDistanceWithDeceleration(float time, float deceleration)
  {
    return this.direction * (float)(this.startVelocity / -deceleration * (Math.exp(-deceleration * time) - 1.0D));
  }
  
  public void startWithVelocity(float velocity)
  {
    configure(0.0F, velocity, defaultThreshold, this.friction);
  }
  
  public void startWithFriction(float velocity, float frictionValue)
  {
    configure(0.0F, velocity, defaultThreshold, frictionValue);
  }
  
  public void configure(float offset, float velocity, float thresholdValue, float frictionValue)
  {
    this.threshold = thresholdValue;
    this.startVelocity = Math.abs(velocity);
    this.friction = frictionValue;
    // Only the sign is kept here, so distances come out signed while startVelocity stays positive;
    // a velocity of 0 gives direction 0.
    this.direction = Math.signum(velocity);
    this.startOffset = offset;
  }
}
