package f9;

// SKELETON-P3
public class AppPolicyManager {
}
