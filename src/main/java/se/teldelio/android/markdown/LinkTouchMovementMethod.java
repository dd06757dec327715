package se.teldelio.android.markdown;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * Lets the links of a Markdown body be tapped; a tap runs the link's span, which hands the URL
 * to the body's LoadUrlCallback.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {

    private static LinkTouchMovementMethod instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkTouchMovementMethod();
        }
        return instance;
    }
}
