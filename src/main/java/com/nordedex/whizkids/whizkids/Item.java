/*
 * Declares one check, isSection, answered by list entries that implement it.
 */
package com.nordedex.whizkids.whizkids;

public interface Item {

	public boolean isSection();
}
