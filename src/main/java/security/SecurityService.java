package security;

// SKELETON-P3
public class SecurityService {
}
