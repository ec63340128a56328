/*
 * Pages through a given list of fragments by passing the fragment manager and list to
 * PMFragmentPagerAdapter, adding nothing of its own.
 */
package com.zendenor.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pami.adapter.PMFragmentPagerAdapter;

import java.util.List;

/**
 * 业务适配器
 */
public class PartTimeJobFragmentAdapter extends PMFragmentPagerAdapter {

	/**
	 * @param fm
	 * @param mDatas
	 */
	public PartTimeJobFragmentAdapter(FragmentManager fm, List<Fragment> mDatas) {
		super(fm, mDatas);
	}

}
