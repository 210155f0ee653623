/*
 * Holds a row's car-number TextView so SearchAdapter skips lookups on reuse.
 */
package net.zalnemex.iems.searchcar.ui;

import android.widget.TextView;

class NewPlanAllHolder {
    public TextView txtChepaihao;
}
