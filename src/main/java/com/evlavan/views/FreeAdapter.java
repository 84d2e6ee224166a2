/*
 * Adapts a caller-owned ArrayList for list views. getView reuses the recycled row when there is
 * one and otherwise asks initView for a new one. It then always calls setView to fill the row for
 * the position.
 */
package com.evlavan.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter over the caller's own list (kept by reference, so refilling it and calling
 * notifyDataSetChanged shows the new rows). Subclasses build a row in initView and fill it in
 * setView; recycled rows are filled again.
 */
public abstract class FreeAdapter<T, V extends View> extends BaseAdapter {
	private Context mContext;
	private ArrayList<T> mList;

	public FreeAdapter(Context context, ArrayList<T> list) {
		mContext = context;
		mList = list;
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not follow items when the list is reordered.
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is cast to V unchecked, on the assumption that rows come from this
		// adapter's initView.
		V view = convertView == null ? initView(position) : (V) convertView;
		setView(position, view);
		return view;
	}

	public abstract V initView(int position);

	public abstract void setView(int position, V convertView);
}
