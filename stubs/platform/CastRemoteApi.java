// Stand-in for the vendor cast SDK's remote-control API (not served). It would talk to the phone
// maker's cast system service; this build has none, so it offers nothing beyond being constructed.
package platform;

public class CastRemoteApi {
}
