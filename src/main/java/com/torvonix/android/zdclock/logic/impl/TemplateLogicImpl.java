/*
 * Resolves template type ids to Template objects and lists the type ids offered for an alarm
 * style. An id found in the static LOCAL_TEMPLATES table is built locally through TemplateUtils
 * and given the vid from that table. Any other id is looked up through the INTemplateDAO obtained
 * from DAOFactory. The type list for an alarm style starts with a fixed default array and
 * continues with the ids the DAO returns for that style. One instance is kept in a static field,
 * so the Context and DAO from the first getInstance call serve every later caller.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.dao.INTemplateDAO;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.ITemplateLogic;
import com.torvonix.android.zdclock.model.LTemplate;
import com.torvonix.android.zdclock.model.Template;
import com.torvonix.android.zdclock.util.TemplateUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class TemplateLogicImpl implements ITemplateLogic {

	private static ITemplateLogic instance;
	public static int TPL_LU_LOCAL = 0;
	/**
	 * Insertion order is kept by LinkedHashMap; this table is a subset of LOCAL_TEMPLATES, and
	 * nothing reads it.
	 */
	private static final Map<Integer, String> LOCAL_MAIN_TEMPLATES = new LinkedHashMap<Integer, String>();
	static {
		LOCAL_MAIN_TEMPLATES.put(Constant.TPL_GET_UP, "00000012");
		LOCAL_MAIN_TEMPLATES.put(Constant.TPL_MEMORIAL_DAY, "00000002");
		LOCAL_MAIN_TEMPLATES.put(Constant.TPL_BIRTHDAY, "00000002");
		LOCAL_MAIN_TEMPLATES.put(Constant.TPL_TEL, "00000013");
		LOCAL_MAIN_TEMPLATES.put(Constant.TPL_CREDIT, "00000004");
		LOCAL_MAIN_TEMPLATES.put(Constant.TPL_MEETING, "00000003");
		LOCAL_MAIN_TEMPLATES.put(Constant.TPL_COUNT_DOWN, "00000008");
		LOCAL_MAIN_TEMPLATES.put(Constant.TPL_ONCE, "00000016");
		LOCAL_MAIN_TEMPLATES.put(Constant.TPL_CUSTOM, "00000001");
		LOCAL_MAIN_TEMPLATES.put(Constant.TPL_STRIKE, "00000020");
	}	
	/**
	 * Maps each local template type id to its vid; several ids share one vid, e.g. loan, credit,
	 * rent and property management all map to "00000004".
	 */
	private static final Map<Integer, String> LOCAL_TEMPLATES = new LinkedHashMap<Integer, String>();
	
	static {
		LOCAL_TEMPLATES.put(Constant.TPL_GET_UP, "00000012");
		LOCAL_TEMPLATES.put(Constant.TPL_MEMORIAL_DAY, "00000002");
		LOCAL_TEMPLATES.put(Constant.TPL_BIRTHDAY, "00000002");
		LOCAL_TEMPLATES.put(Constant.TPL_TEL, "00000013");
		LOCAL_TEMPLATES.put(Constant.TPL_CREDIT, "00000004");
		LOCAL_TEMPLATES.put(Constant.TPL_CUSTOM, "00000001");
		LOCAL_TEMPLATES.put(Constant.TPL_ONCE, "00000016");
		LOCAL_TEMPLATES.put(Constant.TPL_LOAN, "00000004");
		LOCAL_TEMPLATES.put(Constant.TPL_MEETING, "00000003");
		LOCAL_TEMPLATES.put(Constant.TPL_PROPERTY_MANAGEMENT, "00000004");
		LOCAL_TEMPLATES.put(Constant.TPL_RENT_FEES_CUSTOM, "10000300");
		LOCAL_TEMPLATES.put(Constant.TPL_STRIKE, "00000020");
		LOCAL_TEMPLATES.put(Constant.TPL_COUNT_DOWN, "00000008");
		LOCAL_TEMPLATES.put(Constant.TPL_STEAL_VEGETABLES, "00000009");
		LOCAL_TEMPLATES.put(Constant.TPL_TRYST, "00000003");
		LOCAL_TEMPLATES.put(Constant.TPL_MEDICINE, "00000014");
		LOCAL_TEMPLATES.put(Constant.TPL_SHIFTS, "00000015");
		LOCAL_TEMPLATES.put(Constant.TPL_DOUBLE_WEEKS_LOAN, "10000100");
		LOCAL_TEMPLATES.put(Constant.TPL_RENT, "00000004");
		LOCAL_TEMPLATES.put(Constant.TPL_BY_MONTH, "00000017");
		LOCAL_TEMPLATES.put(Constant.TPL_EVERY_YEAR, "00000018");
		LOCAL_TEMPLATES.put(Constant.TPL_GAP_WEEK, "00000019");
		LOCAL_TEMPLATES.put(Constant.TPL_EVERY_DAY, "00000021");
		LOCAL_TEMPLATES.put(Constant.TPL_GAP_HOURS, "10000200");
		LOCAL_TEMPLATES.put(Constant.TPL_GAP_MONTHS, "10000400");
	}
	
	/**
	 * Default page-style type ids, in display order; TPL_SHOPPING appears here but has no entry
	 * in LOCAL_TEMPLATES, so it resolves through the DAO.
	 */
	private static final int[] PAGE_TEMPLATE_TYPES = new int[] { Constant.TPL_BIRTHDAY, 
		Constant.TPL_CUSTOM, Constant.TPL_COUNT_DOWN, Constant.TPL_CREDIT, Constant.TPL_BY_MONTH, Constant.TPL_EVERY_YEAR, 
		Constant.TPL_GAP_WEEK, Constant.TPL_GET_UP, Constant.TPL_LOAN, Constant.TPL_MEDICINE, Constant.TPL_MEETING, 
		Constant.TPL_MEMORIAL_DAY, Constant.TPL_ONCE, Constant.TPL_STEAL_VEGETABLES, Constant.TPL_PROPERTY_MANAGEMENT, Constant.TPL_RENT, Constant.TPL_SHIFTS, 
		Constant.TPL_SHOPPING, Constant.TPL_DOUBLE_WEEKS_LOAN, Constant.TPL_RENT_FEES_CUSTOM, Constant.TPL_TEL, Constant.TPL_TRYST, 
		Constant.TPL_EVERY_DAY, Constant.TPL_GAP_HOURS, Constant.TPL_GAP_MONTHS};
	/**
	 * Default list for every alarm style other than the page style; it holds the strike type
	 * alone.
	 */
	private static final int[] SOUND_TEMPLATE_TYPES = new int[] { Constant.TPL_STRIKE };
	private Context mContext;
	private INTemplateDAO mNTemplateDAO;

	/**
	 * Creates the instance only on the first call; the context passed on later calls is ignored.
	 */
	public static ITemplateLogic getInstance(Context context) {
		if (instance == null) {
			instance = new TemplateLogicImpl(context);
		}
		return instance;
	}

	private TemplateLogicImpl(Context context) {
		mContext = context;
		mNTemplateDAO = DAOFactory.getNTemplateDAO(context);
	}

	/**
	 * Returns null when tid has no entry in LOCAL_TEMPLATES, which tells getTemplateByTypeId to
	 * fall back to the DAO. Otherwise it builds the template through TemplateUtils and sets its
	 * vid from the table, e.g. TPL_RENT and TPL_LOAN both get "00000004".
	 */
	private LTemplate getLocalTemplateByTypeId(int tid) {
		String vid = LOCAL_TEMPLATES.get(tid);
		if (vid == null) {
			return null;
		}
		LTemplate tpl = TemplateUtils.getLocalTemplate(mContext, tid);
		tpl.setVid(vid);
		
		return tpl;
	}
	
	/* (non-Javadoc)
	 * @see com.torvonix.android.zdclock.logic.ITemplateLogic#getTemplateByTypeId(int)
	 */
	@Override
	public Template getTemplateByTypeId(int tid) {
		// The local table takes precedence: an id present there is never looked up in the DAO,
		// while an id such as TPL_SHOPPING, absent from it, goes to findNTByTid.
		Template bt = getLocalTemplateByTypeId(tid);
		if (bt == null) {
			bt = mNTemplateDAO.findNTByTid(tid);
		}
		return bt;
	}

	/* (non-Javadoc)
	 * @see com.torvonix.android.zdclock.logic.ITemplateLogic#getTemplateTypeByAlarmStyle(int)
	 */
	@Override
	public int[] getTemplateTypeByAlarmStyle(int alarmStyle) {
		// The DAO result must not be null, since its length is read when sizing the result array.
		int[] findTidList = mNTemplateDAO.findTidListByAlarmStyle(alarmStyle);
		// the page style uses the page templates; anything else uses the sound templates
		int[] defaultTidList = alarmStyle == Constant.ALARM_STYLE_PAGE ? PAGE_TEMPLATE_TYPES : SOUND_TEMPLATE_TYPES;
		// Defaults come first, then the DAO ids, with no removal of duplicates; e.g. the page
		// style's 25 defaults plus 3 DAO ids give a 28-entry array.
		int[] ret = new int[defaultTidList.length + findTidList.length];
		
		int i = 0;
		for (int tid : defaultTidList) {
			ret[i++] = tid;
		}
		
		for (int tid : findTidList) {
			ret[i++] = tid;
		}
		
		return ret;
	}
}
