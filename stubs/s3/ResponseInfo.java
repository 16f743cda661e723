// Stand-in for the mobile ads SDK's ad response info.
package s3;

public class ResponseInfo {
    private final String adapter;

    public ResponseInfo(String adapter) {
        this.adapter = adapter;
    }

    /** Names the adapter that served the ad. */
    public String a() {
        return adapter;
    }
}
