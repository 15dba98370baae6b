package authority;

// SKELETON-P3
public class AuthorityHelper {
}
