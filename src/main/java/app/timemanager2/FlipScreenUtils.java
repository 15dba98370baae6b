package app.timemanager2;

// SKELETON-P3
public class FlipScreenUtils {
}
