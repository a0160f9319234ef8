package com.pridenix.hljtv.information;

import android.view.View;
import android.view.ViewGroup;

/**
 * SlidingMenu attaches itself to an existing Activity.
 */
public interface SlidingActivityBase {

	/**
	 * Sets the behind view content.
	 * 
	 * @param view
	 *            The content to set.
	 * @param layoutParams
	 *            the layout parameters for the content.
	 */
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	/**
	 * Sets the behind view content.
	 * 
	 * @param view
	 *            The content to set.
	 */
	public void setBehindContentView(View view);

	/**
	 * Sets the behind view content.
	 * 
	 * @param id
	 *            The desired content to display.
	 */
	public void setBehindContentView(int id);

	/**
	 * Gets the SlidingMenu associated with this activity.
	 * 
	 * @return the SlidingMenu associated with this activity.
	 */
	public SlidingMenu getSlidingMenu();

	/**
	 * Toggle the SlidingMenu. If it is open, it will be closed, and vice
	 * versa.
	 */
	public void toggle();

	/**
	 * Close the SlidingMenu and show the content view.
	 */
	public void showContent();

	/**
	 * Open the SlidingMenu and show the menu view.
	 */
	public void showMenu();

	/**
	 * Open the SlidingMenu and show the secondary (right) menu view.
	 */
	public void showSecondaryMenu();

	/**
	 * Controls whether the ActionBar slides along with the above view, or
	 * remains stationary.
	 * 
	 * @param slidingActionBarEnabled
	 *            true if the ActionBar should slide, false if it should remain
	 *            stationary.
	 */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);
}
