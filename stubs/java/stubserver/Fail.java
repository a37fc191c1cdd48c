// Part of the stand-in back-end (see StubServer): a refused request, answered as {code:-1, msg}.
package stubserver;

public class Fail extends RuntimeException {
    public Fail(String msg) {
        super(msg);
    }
}
