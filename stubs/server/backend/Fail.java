// Replacement backend for tests (stubs/server); start: java -cp <test-classes>:<gson-2.8.9.jar> backend.Server [port]
package backend;

/** A refused request: replied as {"status": status (negative), "message": message}. */
public class Fail extends RuntimeException {
    public static final int BAD_INPUT = -1, NOT_LOGGED_IN = -2, NOT_FOUND = -3, REFUSED = -4;

    public final int status;

    public Fail(int status, String message) {
        super(message);
        this.status = status;
    }
}
