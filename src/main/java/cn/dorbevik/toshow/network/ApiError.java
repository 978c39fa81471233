/*
 * Immutable value holding a status code and a message for a failed request; getMessage and
 * getErrorMessage return the same field.
 */
package cn.dorbevik.toshow.network;

/**
 * A failed call: the server's negative status and message, or -1000 with a transport error text.
 */
public class ApiError {

    private final int status;
    private final String message;

    public ApiError(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }
}
