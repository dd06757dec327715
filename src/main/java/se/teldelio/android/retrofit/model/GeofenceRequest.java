package se.teldelio.android.retrofit.model;

/**
 * A geofence request, kept as JSON by SerializerUtils.
 */
public class GeofenceRequest {
}
