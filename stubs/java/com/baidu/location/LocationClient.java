// Stand-in for the Baidu location client (no vendor code). The app only declares one and never starts it,
// so it has no members; the map's position comes through the ArcGIS LocationService stand-in.
package com.baidu.location;

public class LocationClient {
}
