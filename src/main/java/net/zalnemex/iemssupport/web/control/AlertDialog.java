/*
 * Wraps a platform Dialog in a chained builder that shows an optional title, an HTML-formatted
 * message and up to two buttons. Calls must follow a fixed order. The constructor reads the
 * default display, builder() inflates the layout and hides every part, the setters record what was
 * supplied, and show() runs setLayout() to reveal only those parts before showing the dialog.
 * Every setter and show() use views created in builder(), so calling them before builder()
 * dereferences a null field. The dialog starts closable neither by the back key nor by an outside
 * touch unless setCancelable or setCanceledOnTouchOutside change that.
 */
package net.zalnemex.iemssupport.web.control;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zalnemex.iemssupport.R;

public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_pos;
	private Button btn_neg;
	private ImageView img_line;
	private Display display;
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public AlertDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Inflates the layout, finds its views and hides them all, so that setLayout() later decides
	 * visibility purely from the show flags; returns this for chaining.
	 */
	public AlertDialog builder() {
		// 获取Dialog布局
		View view = ((LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.view_alertdialog, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		txt_msg.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
        img_line = (ImageView) view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// Next the background panel gets a width of 85% of the shorter display side and
		// wrap-content height; on a 1080×1920 screen that is 918 px in either orientation.
		dialog.setContentView(view);

		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() < display.getHeight() ? display
						.getWidth() * 0.85 : display.getHeight() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(false);//点击外部不消失
        dialog.setCancelable(false);//按back键不消失
        return this;
	}

	public AlertDialog setTitle(String title) {
		// Null or empty text leaves the title hidden, though the text is still set.
		showTitle = !TextUtils.isEmpty(title);
		txt_title.setText(title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		showMsg = !TextUtils.isEmpty(msg);
		// The message is parsed as HTML, so markup such as <b> renders; null clears the text and
		// keeps the message hidden.
		txt_msg.setText(msg == null ? null : Html.fromHtml(msg));
		return this;
	}

	public AlertDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text,
			final View.OnClickListener listener) {
		showPosBtn = true;
        // Only the exact empty string falls back to the default label; null is handed to setText
        // as it is.
        if ("".equals(text)) {
			btn_pos.setText("确定");
		} else {
			btn_pos.setText(text);
		}
        // The supplied listener runs first and the dialog is dismissed after it returns, so a
        // listener cannot keep the dialog open.
        btn_pos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(v);
                dialog.dismiss();
			}
		});
		return this;
	}

	public AlertDialog setNegativeButton(String text,
			final View.OnClickListener listener) {
		showNegBtn = true;
        if ("".equals(text)) {
			btn_neg.setText("取消");
		} else {
			btn_neg.setText(text);
		}
        btn_neg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(v);
                dialog.dismiss();
			}
		});
		return this;
	}

	public AlertDialog setOnCancelListent(
			DialogInterface.OnCancelListener listent) {
        dialog.setOnCancelListener(listent);
		return this;
	}

	private void setLayout() {
        // With neither title nor message set, the title shows a default caption so the dialog is
        // not blank.
        if (!showTitle && !showMsg) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        }

		if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
		}

		if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
		}

		// With no buttons set, a single default positive button is shown whose click only
		// dismisses.
		if (!showPosBtn && !showNegBtn) {
            btn_pos.setText("确定");
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            btn_pos.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
                    dialog.dismiss();
				}
			});
		}

		// With both buttons set, the positive one takes the right-hand background, the negative
		// one the left-hand background, and img_line is shown between them.
		if (showPosBtn && showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
			img_line.setVisibility(View.VISIBLE);
		}

		if (showPosBtn && !showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}

		if (!showPosBtn && showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
	}

	/**
	 * setLayout() only ever makes views visible, so a setter called after show() followed by a
	 * second show() can reveal more parts but never hide any.
	 */
	public void show() {
		setLayout();
        if (dialog!=null){
            dialog.show();
        }
	}
}
