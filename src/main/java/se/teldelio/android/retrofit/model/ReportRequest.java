package se.teldelio.android.retrofit.model;

/**
 * A site report request, kept as JSON by SerializerUtils.
 */
public class ReportRequest {
}
