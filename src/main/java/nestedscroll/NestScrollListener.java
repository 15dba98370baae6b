package nestedscroll;

// SKELETON-P3
public class NestScrollListener {
}
