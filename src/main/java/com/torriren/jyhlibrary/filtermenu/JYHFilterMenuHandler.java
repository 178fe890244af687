/*
 * Callbacks a filter menu fires on open, close and item pick.
 */
package com.torriren.jyhlibrary.filtermenu;

public interface JYHFilterMenuHandler {
	public void onFilterOK();
	public void onClose();
	public void onOpen();
}
