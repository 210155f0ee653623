/*
 * Holds two text view references as plain public fields, with no behaviour.
 */
package net.zalnemex.iemssupport.vclinfofaultlist.ui;

import android.widget.TextView;

class NewPlanAllHolder1 {
	public TextView tv_content;
	public TextView tv_code;
}
