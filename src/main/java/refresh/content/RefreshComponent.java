package refresh.content;

// SKELETON-P3
public class RefreshComponent {
}
