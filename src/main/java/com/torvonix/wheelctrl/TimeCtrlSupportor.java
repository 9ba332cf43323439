/*
 * Lets a control be set from, and read back as, a ChineseCalendar.
 */
package com.torvonix.wheelctrl;

import com.torvonix.util.ChineseCalendar;

public interface TimeCtrlSupportor 
{
	void setTime(ChineseCalendar calendar);
	
	ChineseCalendar getTime();
}
