/*
 * Stand-in for the AppCompat action bar (short name a.b.k.a_2).
 */
package a.b.k;

public abstract class a_2 {
    /** Called when another bar replaces this one; this bar holds nothing to release. */
    public void f() {
    }

    /** Shows or hides the title. */
    public abstract void d(boolean showTitle);
}
