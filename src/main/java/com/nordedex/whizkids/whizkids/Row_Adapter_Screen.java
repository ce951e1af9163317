/*
 * Builds dashboard list rows from Item objects of two kinds: section headers and message rows. A
 * section header has a button that sets AppConstant.Which_data from the header title and then
 * opens NoticeScreen. A message row shows its description and an icon chosen by its message type.
 */
package com.nordedex.whizkids.whizkids;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordedex.whizkids.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class Row_Adapter_Screen extends ArrayAdapter<Item> {
	private final int INVALID = -1;
	protected int DELETE_POS = INVALID;
	ArrayList<Item> items;
	JSONArray jss,navDrawerItems;
	Activity aa;
	Context context;
	private LayoutInflater vi;

	/**
	 * Passes dashboard_list_row to the superclass, but getView inflates its own layout for each
	 * row.
	 */
	public Row_Adapter_Screen(Context context, ArrayList<Item> items,Activity a) {
		super(context, R.layout.dashboard_list_row, items);
		this.context = context;
		this.items = items;
		this.aa=a ;
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		// A null item skips both branches and returns convertView as it was passed in.
		final Item i = items.get(position);
		if (i != null) {

			if (i.isSection()) {

				final SectionItem si = (SectionItem) i;
				// A new view is inflated for every row, without using convertView, so a row of one
				// kind is never reused for the other.
				v = vi.inflate(R.layout.list_item_section, null);
				// The header row has its click and long-click handlers removed, so only the button
				// inside it responds.
				v.setOnClickListener(null);
				v.setOnLongClickListener(null);
				v.setLongClickable(false);

				TextView sectionView = (TextView) v
						.findViewById(R.id.list_item_section_text);
				sectionView.setText(si.getTitle());

				TextView next_btn = (TextView) v.findViewById(R.id.next_btn);

				next_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SectionItem si = (SectionItem) i;
						String sec_txt = si.getTitle();
						
						// Titles are matched ignoring case; any other title leaves Which_data at
						// its previous value before NoticeScreen opens.
						if (sec_txt.equalsIgnoreCase("NOTICES")) {
							AppConstant.Which_data = 1;

						} else if (sec_txt.equalsIgnoreCase("GOOD NEWS")) {
							AppConstant.Which_data = 2;

						} else if (sec_txt.equalsIgnoreCase("ATTENTION")) {
							AppConstant.Which_data = 3;

						}
						Intent i = new Intent(context, NoticeScreen.class);
						context.startActivity(i);
					}
				});
			} else {

				DashboardGetAndSet ei = (DashboardGetAndSet) i;
				v = vi.inflate(R.layout.dashboard_list_row, null);
				TextView txt_set = (TextView) v.findViewById(R.id.disc_txt);
				ImageView icon = (ImageView) v.findViewById(R.id.icon);

				txt_set.setText(ei.getDescription());
				// Only "GOOD NEWS" gets its own icon; "NOTICES" and every other type use the
				// attention icon.
				if (ei.getType_msg().equalsIgnoreCase("NOTICES")) {
					icon.setImageResource(R.drawable.attantion_icon);
				} else if (ei.getType_msg().equalsIgnoreCase("GOOD NEWS")) {
					icon.setImageResource(R.drawable.goodnews_icon);
				} else {
					icon.setImageResource(R.drawable.attantion_icon);
				}

			}
		}
		return v;
	}

}
