package com.fenlerio.controls;

/**
 * Told the real page (0 to the adapter's true count - 1) that a looping pager now shows.
 */
public interface OnCurrentPageContentChangeListener {

    void currentPageContentChange(int position);
}
