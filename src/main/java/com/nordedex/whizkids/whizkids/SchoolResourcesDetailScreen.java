package com.nordedex.whizkids.whizkids;

/**
 * A school resource's photos and files (AppConstant.Docs_detail), shown as a general document's are.
 */
public class SchoolResourcesDetailScreen extends GenralDocumentScreenDetail {

	@Override
	String detailUrl() {
		// Only the address differs; loading and layout are inherited.
		return mSettings.getSchoolResourcesDocDetail();
	}
}
