package net.zalnemex.bulb.base.ui;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

/**
 * 
 * 控制器接口，接口功能集合
 * 
 */
public interface BaseInterface extends View.OnClickListener,
		DatePickerDialog.OnDateSetListener, DialogInterface.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

}
