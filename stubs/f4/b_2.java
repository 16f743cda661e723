// Stand-in for the mobile ads SDK's interstitial load callback.
package f4;

import s3.m_2;

public abstract class b_2 {
    /** The load failed. */
    public abstract void a(m_2 error);

    /** The ad (an a_2) loaded. */
    public abstract void b(Object ad);
}
