/*
 * Callback contract that receives the View that was clicked.
 */
package net.zalnemex.iemssupport.main.model;

import android.view.View;

public interface GetChildOnClick {
	 void childOnClick(View view);
}
