package nestscroll;

// SKELETON-P3
public class NestScrollListener {
}
