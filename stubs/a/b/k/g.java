/*
 * Stand-in for the AppCompat alert dialog (short name a.b.k.g) and its builder g.a_2: a framework
 * dialog that shows the custom view set in its AlertController d.
 */
package a.b.k;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertController;

public class g extends Dialog {
    public final AlertController d = new AlertController();

    public g(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the custom view or layout is installed; AppCompat's AlertDialog also builds its
        // title, message and buttons.
        if (d.h != null) {
            setContentView(d.h);
        } else if (d.i != 0) {
            setContentView(d.i);
        }
    }

    public static class a_2 {
        private final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        /** Creates the dialog. */
        public g a() {
            return new g(context);
        }
    }
}
