/*
 * Builds and sizes a themed dialog that shows a title, scrollable upgrade text and up to two
 * buttons. Callers fill in Builder with text and listeners, then call create. create inflates the
 * upgradedialog layout, hides any button whose text was never set, and binds click handlers that
 * dismiss the dialog before calling the listener. When only the confirm button remains, it is
 * centred. The dialog's onCreate then sets its window width and height to 55% of the screen size
 * reported by DisplayManager.
 */
package com.cylalor.tv.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylalor.tv.R;
import com.cylalor.tv.common.utils.DisplayManager;

public class UpgradeDialog extends Dialog {

	public UpgradeDialog(Context context, int theme) {
		super(context, theme);
	}

	public UpgradeDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		/**
		 * Defaults to true, so the dialog can be closed with back unless setCancelable(false) is
		 * called before create.
		 */
		private boolean cancelable = true;

		private Context context;

		private String title;

		private String upgradeContent;

		private String positiveButtonText;

		private String negativeButtonText;

		private OnClickListener positiveButtonClickListener;

		private OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the title.
		 * 
		 * @param title
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set the title using the given resource id.
		 * 
		 * @param title
		 */
		public Builder setTitle(int title) {
			// The resource must be plain text, because the CharSequence that getText returns is
			// cast to String.
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set升级文件的内容
		 * 
		 * @param upgradeContent 升级内容
		 */
		public Builder setUpgradeContent(String upgradeContent) {
			this.upgradeContent = upgradeContent;
			return this;
		}

		/**
		 * Set升级文件的内容
		 * 
		 * @param upgradeContent 升级内容的资源id
		 */
		public Builder setUpgradeContent(int upgradeContent) {
			// Same plain-text rule as setTitle(int): the CharSequence from getText is cast to
			// String.
			this.upgradeContent = (String) context.getText(upgradeContent);
			return this;
		}

		/**
		 * 对话框是否能够被取消，true：能够关闭对话框，false：不能关闭对话框。
		 * 
		 * @param cancelableFlag
		 *            true or false
		 */
		public Builder setCancelable(boolean cancelableFlag) {
			cancelable = cancelableFlag;
			return this;
		}

		/**
		 * Set the Dialog positive button text and its listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 */
		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the Dialog negative button text and its listener
		 * 
		 * @param negativeButtonText
		 * @param listener
		 */
		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Each call inflates a fresh layout and makes a new dialog, so one Builder can produce
		 * several dialogs that share the same listeners; the fields set so far decide which parts
		 * appear.
		 */
		public UpgradeDialog create() {
			LayoutInflater inflater = LayoutInflater.from(context);
			final UpgradeDialog upgradeDialog = new UpgradeDialog(context,
					R.style.ProgramDetailDialog);
			View layout = inflater.inflate(R.layout.upgradedialog, null);
			TextView tv_title = (TextView) layout.findViewById(R.id.title);
			tv_title.setText(title);
			TextView tv_upgrade_content = (TextView) layout
					.findViewById(R.id.content_tv);
			// Making the view focusable and giving it a scrolling movement method lets key presses
			// scroll long upgrade text inside it.
			tv_upgrade_content.setFocusable(true);
			tv_upgrade_content.setTextColor(Color.WHITE);
			tv_upgrade_content.setMovementMethod(ScrollingMovementMethod
					.getInstance());
			tv_upgrade_content.setText(upgradeContent);
			Button okBtn = (Button) layout.findViewById(R.id.positiveButton);
			Button cancleBtn = (Button) layout.findViewById(R.id.negativeButton);
			// set the confirm button
			if (positiveButtonText != null) {
				// A button with text but no listener is still shown, but this builder gives it no
				// click handler.
				okBtn.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					okBtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The dialog is already dismissed when the listener runs; the listener
							// receives this dialog and BUTTON_POSITIVE.
							upgradeDialog.dismiss();
							positiveButtonClickListener.onClick(upgradeDialog,
									DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}
			// set the cancle button
			if (negativeButtonText != null) {
				cancleBtn.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					cancleBtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Same order as the confirm button: dismiss first, then the listener
							// with BUTTON_NEGATIVE.
							upgradeDialog.dismiss();
							negativeButtonClickListener.onClick(upgradeDialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				// if no cancle button,just set the visibility to GONE
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
			}

			// center the confirm button when it is the only one shown
			if ((okBtn.getVisibility() == View.VISIBLE) && (View.GONE == cancleBtn.getVisibility())) {
				// The new params carry only CENTER_IN_PARENT, replacing whatever positioning rules
				// the layout gave the button.
				RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				laParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				okBtn.setLayoutParams(laParams);
			}
			// The cancelable flag is applied to the built dialog, so changing the Builder later
			// does not affect this dialog.
			upgradeDialog.setContentView(layout);
			upgradeDialog.setCancelable(cancelable);
			return upgradeDialog;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window
				.getAttributes();
		// Example: on a 1920x1080 screen the width is set to 1056 and the height to 594; the int
		// cast truncates each product.
		layoutParams.width = (int) (DisplayManager.GetInstance()
				.getScreenWidth() * 0.55d);
		layoutParams.height = (int) (DisplayManager.GetInstance()
				.getScreenHeight() * 0.55d);
	}

}
