package net.lorritix.sdk.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView that shows the views given to addFooterView below its items. setAdapter wraps the
 * adapter: the items' last row is filled with blank cells, then each footer takes a row of its own,
 * spread over the grid's whole width, with blank cells after it. Footers must be added before
 * setAdapter.
 */
public class GridViewWithHeaderAndFooter extends GridView {
	private ArrayList<View> footerViews = new ArrayList<View>();
	private FooterAdapter footerAdapter;

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addFooterView(View v) {
		FrameLayout container = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
						- GridViewWithHeaderAndFooter.this.getPaddingLeft()
						- GridViewWithHeaderAndFooter.this.getPaddingRight();
				super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		};
		container.addView(v);
		footerViews.add(container);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		footerAdapter = new FooterAdapter(adapter);
		super.setAdapter(footerAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The number of columns is known only once the grid is measured.
		if (footerAdapter != null && getNumColumns() > 0 && getNumColumns() != footerAdapter.numColumns) {
			footerAdapter.numColumns = getNumColumns();
			footerAdapter.notifyDataSetChanged();
		}
	}

	private class FooterAdapter extends BaseAdapter {
		private ListAdapter adapter;
		int numColumns = Math.max(1, getNumColumns());

		FooterAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		/** The item cells, the items' last row filled up with blank cells. */
		private int getItemCells() {
			return (adapter.getCount() + numColumns - 1) / numColumns * numColumns;
		}

		@Override
		public int getCount() {
			return getItemCells() + footerViews.size() * numColumns;
		}

		@Override
		public Object getItem(int position) {
			return position < adapter.getCount() ? adapter.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < adapter.getCount() ? adapter.getItemId(position) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < adapter.getCount() && adapter.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			if (position < adapter.getCount()) {
				return adapter.getItemViewType(position);
			}
			int footer = position - getItemCells();
			return footer >= 0 && footer % numColumns == 0 ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < adapter.getCount()) {
				return adapter.getView(position, convertView, parent);
			}
			int footer = position - getItemCells();
			if (footer >= 0 && footer % numColumns == 0) {
				return footerViews.get(footer / numColumns);
			}
			// A blank cell as high as the cell before it: a grid row is as high as its last cell.
			View blank = new View(getContext()) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					ViewGroup grid = (ViewGroup) getParent();
					int index = grid == null ? 0 : grid.indexOfChild(this);
					int height = index > 0 ? grid.getChildAt(index - 1).getMeasuredHeight() : 0;
					setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
				}
			};
			blank.setVisibility(INVISIBLE);
			return blank;
		}
	}
}
