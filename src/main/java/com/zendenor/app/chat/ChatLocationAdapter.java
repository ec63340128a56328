/*
 * Binds each ChatLocationBean to a list row. The name goes into item_title and the address into
 * item_content. The bean's selected flag controls whether select_item_mark is shown and which text
 * colours are used.
 */
package com.zendenor.app.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.ChatLocationBean;

import java.util.List;

public class ChatLocationAdapter extends PMBaseAdapter<ChatLocationBean> {

	public ChatLocationAdapter(Context context, List<ChatLocationBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder vh, ChatLocationBean arg1, int position) {
		vh.setText(R.id.item_title, arg1.getName());
		vh.setText(R.id.item_content, arg1.getAddress());
		
		TextView item_title = (TextView) vh.getView(R.id.item_title);
		TextView item_content = (TextView) vh.getView(R.id.item_content);
		
		// Both branches set the mark and both text colours. If a row view is reused for another
		// bean, it keeps nothing from the previous one. INVISIBLE keeps the mark's space in the
		// layout, so the row does not shift when the selection changes.
		if (arg1.isSelect()) {
			vh.getView(R.id.select_item_mark).setVisibility(View.VISIBLE);
			item_title.setTextColor(context.getResources().getColor(R.color.text_cursor_drawable));
			item_content.setTextColor(context.getResources().getColor(R.color.text_cursor_drawable));
		} else {
			vh.getView(R.id.select_item_mark).setVisibility(View.INVISIBLE);
			item_title.setTextColor(context.getResources().getColor(R.color.longin_font_color2));
			item_content.setTextColor(context.getResources().getColor(R.color.longin_font_color1));
		}
	}

}
