package se.teldelio.android.retrofit.model;

/**
 * An organization of a guide, stored as JSON in the guide's organizations column.
 */
public class Organization {
}
