package app.motion;

// SKELETON-P3
public class MotionScroller {
}
