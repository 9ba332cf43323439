/*
 * Declares template lookup by type id and the type ids tied to an alarm style.
 */
package com.torvonix.android.zdclock.logic;

import com.torvonix.android.zdclock.model.Template;

public interface ITemplateLogic {

	/**
	 * 根据类型去模板信息
	 */
	public Template getTemplateByTypeId(int tempType);

	public int[] getTemplateTypeByAlarmStyle(int alarmStyle);

}
