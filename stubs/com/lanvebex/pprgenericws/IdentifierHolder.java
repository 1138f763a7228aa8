// Stand-in for the portal server's API: a web-service type that the adapters here only pass on.
package com.lanvebex.pprgenericws;

public class IdentifierHolder {
}
