// Stand-in for the AMap SDK's com.amap.api.services.route.DriveRouteResult (the SDK is not
// served): only the type, for a field that nothing uses.
package com.amap.api.services.route;

public class DriveRouteResult {
}
