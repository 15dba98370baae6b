package signature;

// SKELETON-P3
public class VipcSignatureProvider {
}
