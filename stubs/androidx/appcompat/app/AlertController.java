/*
 * Stand-in for androidx.appcompat.app.AlertController: the dialog's custom view h, or layout i,
 * and whether view spacing n is given.
 */
package androidx.appcompat.app;

import android.view.View;

public class AlertController {
    public View h;
    public int i;
    public boolean n;
}
