/*
 * Builds a themed dialog with a title, an optional content view and up to three buttons, and makes
 * its window fullscreen on newer Android versions. Builder collects the texts and listeners.
 * create() inflates dialog_setting2, fills in the title, wires or hides each button and installs
 * the layout. The caller still shows the returned dialog.
 */
package com.game.andalas.solitaire.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.andalas.solitaire.R;

public class SettingDialog extends Dialog {

	/**
	 * Each setter returns the builder, so calls can be chained before create().
	 */
	public static class Builder {
		private String title;
		private String message;
		private View contentView;
		private String positiveText;
		private String negativeText;
		private String neutralText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private DialogInterface.OnClickListener neutralListener;
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			contentView = v;
			return this;
		}

		/**
		 * OnClickListener here is DialogInterface.OnClickListener, reachable by its short name
		 * because the enclosing Dialog implements DialogInterface. The string id is turned into
		 * text at once, so the context must be usable when this is called.
		 */
		public Builder setPositiveButton(int positiveText,
				OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveText);
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeText,
				OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeText);
			negativeListener = listener;
			return this;
		}

		public Builder setNeutralButton(int neutralText,
				OnClickListener listener) {
			this.neutralText = (String) context.getText(neutralText);
			neutralListener = listener;
			return this;
		}

		public SettingDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final SettingDialog dialog = new SettingDialog(context,
					R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_setting2, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			// All three buttons follow the same rule. Without text, the button is set GONE and
			// takes no space. With text but no listener, it stays visible with no click handler
			// attached.
			if (neutralText != null) {
				((Button) layout.findViewById(R.id.neuButton))
						.setText(neutralText);
				if (neutralListener != null) {
					layout.findViewById(R.id.neuButton).setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View v) {
									// The click is forwarded with the dialog itself and the
									// matching BUTTON_ constant, so one listener can serve several
									// buttons.
									neutralListener.onClick(dialog,
											DialogInterface.BUTTON_NEUTRAL);
								}
							});
				}
			} else {
				layout.findViewById(R.id.neuButton).setVisibility(View.GONE);
			}

			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveText);
				if (positiveListener != null) {
					layout.findViewById(R.id.positiveButton).setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View v) {
									positiveListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}

			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeText);
				if (negativeListener != null) {
					layout.findViewById(R.id.negativeButton).setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View v) {
									negativeListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
			}

			// A message takes precedence. Otherwise a supplied content view replaces everything in
			// the content container, filling its width and wrapping its height.
			if (message != null) {
				((TextView) layout.findViewById(R.id.dialog_message))
						.setText(message);
			} else if (contentView != null) {
				((LinearLayout) layout.findViewById(R.id.content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(
						contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return dialog;
		}
	}

	public SettingDialog(Context context, int theme) {
		super(context, theme);
	}

	private void hideStatusBar() {
		// FLAG_FULLSCREEN on the dialog's own window hides the status bar while it is shown.
		// Before KitKat the window is left as is.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideStatusBar();
	}

}
