/*
 * Pages through a given list of fragments; it only passes the fragment manager and list to
 * PMFragmentPagerAdapter and adds nothing else.
 */
package com.zendenor.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pami.adapter.PMFragmentPagerAdapter;

import java.util.List;

public class MainAdapter extends PMFragmentPagerAdapter {

	/**
	 * @param fm
	 * @param mDatas
	 */
	public MainAdapter(FragmentManager fm, List<Fragment> mDatas) {
		super(fm, mDatas);
		
	}

}
