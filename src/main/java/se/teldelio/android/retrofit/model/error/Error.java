package se.teldelio.android.retrofit.model.error;

/**
 * Failure reported to a repository task's onFailure.
 */
public class Error {

    private final String message;

    public Error(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
