/*
 * A vertical list that adds one row per adapter item directly as a child view inside a rounded
 * rectangle, so it never scrolls by itself. Each row wraps the item view plus a divider. A click
 * reports the row wrapper, its position and the adapter item.
 */
package com.lannerex.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lannerex.utils.Utils;

public class UnscrollableListView extends LinearLayout {
	private BaseAdapter adapter;
	private OnItemClickListener onItemClickListener;

	public interface OnItemClickListener {
		void onItemClick(ViewGroup parent, View view, int position, Object item);
	}

	public UnscrollableListView(Context context) {
		super(context);
		// Only the color constructor can be used, because this one always throws.
		throw new UnsupportedOperationException();
	}

	public UnscrollableListView(Context context, int rectColor) {
		super(context);
		setOrientation(VERTICAL);
		Utils.setBackgroundDrawable(this, new RectDrawable(rectColor));
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		// notifyChange only appends rows, so rows from a previous adapter stay, and a new adapter
		// with no more items than there are current children adds nothing.
		notifyChange();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	// Appends rows for adapter items that have no view yet
	public void notifyChange() {
		int count = getChildCount();
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		for (int i = count; i < adapter.getCount(); i++) {
			final int index = i;
			final LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(params);
			layout.setOrientation(VERTICAL);

			// Passing null as both convertView and parent asks the adapter for a fresh view each
			// time.
			View v = adapter.getView(i, null, null);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(UnscrollableListView.this, layout, index,
								adapter.getItem(index));
					}
				}
			});

			View divider = new View(getContext());
			LayoutParams llParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					2);
			llParams.leftMargin=10;
			llParams.rightMargin=10;
			divider.setLayoutParams(llParams);
			divider.setBackgroundColor(Color.parseColor("#dddddd"));

			layout.addView(v);
			// The divider is decided when the row is built, so a row built as the last one keeps
			// no divider after later appends; for example, 3 items followed by 5 leaves the third
			// row bare.
			if (i != adapter.getCount() - 1)
				layout.addView(divider);
			addView(layout, index);
		}
	}
}
