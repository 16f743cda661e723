// Stand-in for the mobile ads SDK's ad request.
package s3;

public class g_2 {
    /** Builds an ad request. */
    public static class a_2 {
        public g_2 g() {
            return new g_2();
        }
    }
}
