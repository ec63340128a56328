/*
 * Binds each PartTimeJobGridBean row to its name text. right_select_mark is shown only when
 * getIsSelect() equals "1", and select_mark is always hidden.
 */
package com.zendenor.app.adapter;

import android.content.Context;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.PartTimeJobGridBean;

import java.util.List;

public class AllJobTypeActivityAdapter extends PMBaseAdapter<PartTimeJobGridBean>
{

	public AllJobTypeActivityAdapter(Context context, List<PartTimeJobGridBean> mData, int layoutId)
	{
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, PartTimeJobGridBean bean, int position)
	{
		view.setText(R.id.name, bean.getCname());
		// getIsSelect() is dereferenced directly, so it must be non-null for every bean.
		if(bean.getIsSelect().equals("1"))
		{
			view.setVisible(R.id.right_select_mark);
		}else{
			view.setInvisible(R.id.right_select_mark);
		}
		
		view.setInvisible(R.id.select_mark);
	}

}
