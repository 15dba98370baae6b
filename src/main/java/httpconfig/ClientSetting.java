package httpconfig;

// SKELETON-P3
public class ClientSetting {
}
