/*
 * Builds a bottom-anchored, full-width dialog: create inflates one text row per name into the
 * container, then wires the cancel view to dismiss. The dialog is made first so each row's click
 * handler can hand it to the listener, which decides whether to close it.
 */
package com.zendenor.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendenor.app.R;

/**
 * Bottom sheet with one row per item name and a cancel row; built through Builder. A row tap calls
 * the listener, which dismisses the dialog itself.
 */
public class UploadMediaDialog extends Dialog {

	private UploadMediaDialog(Context context) {
		super(context, R.style.SavePhotoDialogTheme);
	}

	public static class Builder {
		private Context context;
		/**
		 * Starts empty, so a builder without setItemNames yields only the cancel row.
		 */
		private String[] names = new String[0];
		private String color;
		private OnDialogItemCliclListener listener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setItemNames(String[] names) {
			this.names = names;
			return this;
		}

		public Builder setItemColor(String color) {
			this.color = color;
			return this;
		}

		public Builder setOnItemClickCliclListener(OnDialogItemCliclListener listener) {
			this.listener = listener;
			return this;
		}

		public UploadMediaDialog create() {
			final UploadMediaDialog dialog = new UploadMediaDialog(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.editor_page_upload_dialog, null);
			LinearLayout container = (LinearLayout) view.findViewById(R.id.editor_linear_id);
			for (int i = 0; i < names.length; i++) {
				// Each row's handler keeps its own copy of the index; position 0 is the first
				// name.
				final int position = i;
				final View row = inflater.inflate(R.layout.dialog_text_item, container, false);
				TextView tv = (TextView) row.findViewById(R.id.dialog_textview);
				tv.setText(names[i]);
				if (color != null) {
					// Color.parseColor throws IllegalArgumentException on a string it does not
					// recognise; a null color keeps the layout's text colour.
					tv.setTextColor(Color.parseColor(color));
				}
				// The last row hides its divider so the list ends without a line.
				if (i == names.length - 1) {
					row.findViewById(R.id.dialog_line).setVisibility(View.GONE);
				}
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is read from the builder at tap time, so it may still be
						// set or changed after create.
						if (listener != null) {
							listener.OnDialogItem(position, row, dialog);
						}
					}
				});
				container.addView(row);
			}
			view.findViewById(R.id.editro_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(view);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			// Applied after setContentView, this makes the sheet span the width and size itself to
			// its rows.
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			return dialog;
		}

		public interface OnDialogItemCliclListener {
			void OnDialogItem(int position, View view, Dialog dialog);
		}
	}
}
