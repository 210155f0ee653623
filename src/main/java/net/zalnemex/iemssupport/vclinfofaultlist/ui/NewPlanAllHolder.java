/*
 * Holds direct references to three image views, one linear layout and seven text views as public
 * fields, with no logic of its own, so a caller can look them up once and reuse them.
 */
package net.zalnemex.iemssupport.vclinfofaultlist.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class NewPlanAllHolder {
    public ImageView imgRed;
    public ImageView imgGreen;
    public ImageView imgYellow;
    public LinearLayout gzLinear;
    public TextView txtGzidRed;
    public TextView txtGzidBlue;
    public TextView txtGzidYellowYes;
    public TextView txtGzidYellowNo;
    public TextView time;
    public TextView txtPosition;
    public TextView txtChepaihao;

}
