package com.torvonix.wheel;

/**
 * Wheel adapter interface
 * <p>Wheel adapter provides necessary functionality for wheel text items view
 *
 */
@Deprecated
public interface WheelAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);
    
    /**
     * Gets maximum item length. It is used to determine the wheel width.
     * If -1 is returned there no restrictions for the wheel width.
     * @return the maximum length of item
     */
    public int getMaximumLength();
}
