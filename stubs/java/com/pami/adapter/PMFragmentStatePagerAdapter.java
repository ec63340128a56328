// Part of the replacement for the missing com.pami base library: pager adapter over a caller-owned list of fragments.
package com.pami.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class PMFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
	private final List<Fragment> fragments;

	public PMFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
