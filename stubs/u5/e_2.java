// Stand-in for the consent SDK's form error.
package u5;

public class e_2 {
    private final int code;

    public e_2(int code) {
        this.code = code;
    }

    /** The error code. */
    public int a() {
        return code;
    }
}
