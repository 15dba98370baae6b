package refreshlistener;

// SKELETON-P3
public class OnMultiListener {
}
