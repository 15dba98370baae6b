package providerutil;

// SKELETON-P3
public class AuthorityHelper {
}
