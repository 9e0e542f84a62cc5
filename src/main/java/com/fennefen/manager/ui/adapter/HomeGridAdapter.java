/*
 * Builds the cells of a home-screen GridView from maps holding icon, title and type, plus one
 * extra trailing cell from a separate layout. Each normal cell is inflated once and kept in
 * viewCache by position. getView therefore ignores the recycled view the grid offers and returns
 * the cached cell, refilling its icon and title. A badge is drawn on the icon of a cell whose type
 * is 521 when badgeCount is positive.
 */
package com.fennefen.manager.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.wigdet.BadgeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeGridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Maps a position to the cell built for it; entries are never removed, so cells live as long
	 * as the adapter.
	 */
	private HashMap<Integer, View> viewCache;
	private List<Map<String, Object>> items;
	private GridView gridView;
	private int badgeCount;

	public HomeGridAdapter(Context context, List<Map<String, Object>> items, GridView gridView) {
		this.gridView = gridView;
		this.context = context;
		this.items = items;
		viewCache = new HashMap<>();
	}

	@Override
	public int getCount() {
		// One more than the item count for the trailing cell; with 3 items the count is 4 and
		// position 3 is the trailing cell.
		return items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View rowView;
		HomeItemHolder holder;

		// The trailing cell is inflated fresh on every call and is not cached.
		if (position == getCount() - 1) {
			rowView = View.inflate(context, R.layout.home_item_last, null);
		} else {
			// Each map needs an Integer under "images", a String under "titles" and an Integer
			// under "type"; a missing "type" fails when it is unboxed below.
			Map<String, Object> map = items.get(position);
			if (viewCache.containsKey(position) && viewCache.get(position) != null) {
				rowView = viewCache.get(position);
				holder = (HomeItemHolder) rowView.getTag();
			} else {
				holder = new HomeItemHolder();
				rowView = View.inflate(context, R.layout.home_item_layout, null);
				holder.itemLayout = (LinearLayout) rowView.findViewById(R.id.home_adapter_item);
				holder.iconView = (ImageView) rowView.findViewById(R.id.home_item_image);
				holder.titleView = (TextView) rowView.findViewById(R.id.home_item_title);
				rowView.setTag(holder);
				viewCache.put(position, rowView);
			}
			if (holder.iconView != null) {
				holder.iconView.setImageResource((Integer) map.get("images"));
			}
			holder.titleView.setText((String) map.get("titles"));
			// Icon and title are filled on every call. The badge is added only when the grid
			// currently holds exactly position children, that is, when this cell is the next one
			// appended, so repeated calls do not stack badges.
			if (parent.getChildCount() == position) {
				if (((Integer) map.get("type")).intValue() == 521 && badgeCount > 0) {
					new BadgeView(context).setBadgeBackgroundColor(Color.WHITE).setBadgeSize(25, 25).setBadgeTextColor(Color.RED)
							.setBadgeTextSize(10).setBadgeGravity(Gravity.TOP | Gravity.RIGHT).setBadgeCount(badgeCount).setBadgeMargin(1)
							.setBadgeOffset(5, 5).setTargetView(holder.iconView);
				}
			}
		}
		// Every returned cell, the trailing one included, gets a fixed height of 150 dp.
		rowView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				CommonUtils.dp2px(context, 150.0F)));
		return rowView;
	}

	class HomeItemHolder {
		LinearLayout itemLayout;
		ImageView iconView;
		TextView titleView;

		HomeItemHolder() {
		}
	}
}
