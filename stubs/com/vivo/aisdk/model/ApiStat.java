// Stand-in for part of the vendor AI SDK (com.vivo.aisdk, not served): statistics of one API call handed to
// result callbacks; nothing in this app reads them.
package com.vivo.aisdk.model;

public class ApiStat {
}
