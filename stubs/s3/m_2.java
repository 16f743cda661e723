// Stand-in for the mobile ads SDK's ad load error.
package s3;

public class m_2 extends b_2 {
    public m_2(String message) {
        super(message);
    }
}
