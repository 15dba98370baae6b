package security;

/**
 * The security part of the phone maker's process-protection service, as the protection client
 * hands it out. Nothing is called on it in this app.
 */
public interface SecurityService {
}
