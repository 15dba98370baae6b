package app.payload;

// SKELETON-P3
public class RequestBodyFactory {
}
