package executor;

// SKELETON-P3
public class ExecutorProvider {
}
