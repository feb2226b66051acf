/*
 * Marker type for a lookup result; it declares no methods.
 */
package w.geo.api;

public interface GeoLocation {
}
