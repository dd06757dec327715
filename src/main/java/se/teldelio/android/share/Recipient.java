/*
 * Share targets; the share bar shows one button for each constant.
 */
package se.teldelio.android.share;

public enum Recipient {
    FACEBOOK, TWITTER, OTHER
}
