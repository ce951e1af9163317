package com.nordedex.whizkids.whizkids;

/**
 * A header row of the dashboard's list.
 */
public class SectionItem implements Item {

	private final String title;

	public SectionItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public boolean isSection() {
		// Always true, which marks this row as a header in the list.
		return true;
	}
}
