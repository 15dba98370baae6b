package app.recycler.anim;

// SKELETON-P3
public class GazeItemAnimator {
}
