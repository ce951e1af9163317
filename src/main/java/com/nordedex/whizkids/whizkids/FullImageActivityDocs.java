package com.nordedex.whizkids.whizkids;

/**
 * A document's pictures full size: their pic_url is relative to the service's base.
 */
public class FullImageActivityDocs extends FullImageActivity {

	@Override
	String pictureUrl() {
		// Prepends the service's base to the relative pic_url, so saving also gets the full
		// address.
		return new Settings(this).getApiTypeBase() + super.pictureUrl();
	}
}
