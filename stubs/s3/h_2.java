// Stand-in for the mobile ads SDK's ad size.
package s3;

public class h_2 {
    /** The banner size, 320x50 dp. */
    public static final h_2 i = new h_2(320, 50);

    final int width;
    final int height;

    h_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
