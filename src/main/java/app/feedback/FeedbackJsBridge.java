package app.feedback;

// SKELETON-P3
public class FeedbackJsBridge {
}
