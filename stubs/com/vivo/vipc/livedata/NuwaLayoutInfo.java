// Stand-in for the vipc SDK's NuwaLayoutInfo (vendor "nuwa" card layout description, not served).
// Nothing in this app reads its contents; it only passes through ProducerProxy.
package com.vivo.vipc.livedata;

public class NuwaLayoutInfo {
}
