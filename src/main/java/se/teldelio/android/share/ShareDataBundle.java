package se.teldelio.android.share;

/**
 * What to share, with whom: the content and any data that goes with it (such as its guide).
 */
public class ShareDataBundle<C, D> {

    private final Recipient recipient;
    private final C content;
    private final D data;

    public ShareDataBundle(Recipient recipient, C content, D data) {
        this.recipient = recipient;
        this.content = content;
        this.data = data;
    }

    public Recipient getRecipient() {
        return recipient;
    }

    public C getContent() {
        return content;
    }

    public D getData() {
        return data;
    }
}
