package com.zendenor.app.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * 自定义 LinearLayout, xml中布局已经写好了主要内容,这个类负责初始化这个布局
 */
public abstract class BaseCell extends LinearLayout {
	
	protected Context context;
	
	protected String tag;
	
	/**
	 * Called from the constructor, before the subclass's own field initialisers have run.
	 */
	protected abstract void initView();

	public BaseCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	

	/**
	 * The abstract bind data.
	 *
	 * @param object            the object
	 * @throws Exception the exception
	 */
	public abstract void bindData(Object object) throws Exception;

	/**
	 * The bind data.
	 *
	 * @param postion the postion
	 * @param object  the object
	 * @throws Exception the exception
	 */
	public void bindData(int postion,Object object) throws Exception{};

	public BaseCell(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	/**
	 * This constructor neither calls initView nor stores tag.
	 */
	public BaseCell(Context context,String tag) {
		super(context);
		this.context = context;
	}

	/**
	 * Inflates with this view as the parent, attached, so the layout's contents become this cell's
	 * children.
	 */
	protected void setcontent(int layoutResID) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		if (null != inflater) {
			inflater.inflate(layoutResID, this);
		}
	}

}
