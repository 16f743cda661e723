// Stand-in for the mobile ads SDK's banner listener.
package s3;

public abstract class d_2 {
    /** Called when a load fails. */
    public abstract void e(m_2 error);
}
