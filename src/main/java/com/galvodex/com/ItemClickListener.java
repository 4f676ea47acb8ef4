package com.galvodex.com;

/**
 * Told which grid position was tapped.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
