/*
 * Empty subclass of CastMirrorApi that inherits all its behavior unchanged.
 */
package compat.vivo;

import platform.CastMirrorApi;

public class VivoLegacyImpl extends CastMirrorApi {
}
