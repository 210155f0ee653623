/*
 * Holds the five text views of one fault row for reuse.
 */
package net.zalnemex.iems.singlecarfault.ui;

import android.widget.TextView;

/**
 * 单车现行故障列表行
 */
public class NewPlanAllHolder {
	TextView bjid, bjstate, bjdate, gums, fxxx;
}
