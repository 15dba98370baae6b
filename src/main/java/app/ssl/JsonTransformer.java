package app.ssl;

// SKELETON-P3
public class JsonTransformer {
}
