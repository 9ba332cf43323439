package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.dao.INTemplateDAO;
import com.torvonix.android.zdclock.logic.ITemplateLogic;
import com.torvonix.android.zdclock.model.LTemplate;
import com.torvonix.android.zdclock.model.Template;
import com.torvonix.android.zdclock.util.TemplateUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Resolves a template type id to a template, checking the built-in local tables before the stored
 * templates from the DAO.
 */
public class TemplateLogicImpl implements ITemplateLogic {

	private static ITemplateLogic instance;
	public static int TPL_LU_LOCAL = 0;
	/**
	 * Insertion order is kept by LinkedHashMap; this table is a subset of LOCAL_TEMPLATES and is
	 * not read by the methods shown.
	 */
	private static final Map<Integer, String> LOCAL_Main_TEMPLATES = new LinkedHashMap<Integer, String>();
	static {
		LOCAL_Main_TEMPLATES.put(11, "00000012");
		LOCAL_Main_TEMPLATES.put(2, "00000002");
		LOCAL_Main_TEMPLATES.put(1, "00000002");
		LOCAL_Main_TEMPLATES.put(13, "00000013");
		LOCAL_Main_TEMPLATES.put(6, "00000004");
		LOCAL_Main_TEMPLATES.put(4, "00000003");
		LOCAL_Main_TEMPLATES.put(7, "00000008");
		LOCAL_Main_TEMPLATES.put(17, "00000016");
		LOCAL_Main_TEMPLATES.put(0, "00000001");
		LOCAL_Main_TEMPLATES.put(22, "00000020");
	}	
	/**
	 * Maps each local template type id to its vid; several ids share one vid, e.g. 5, 6, 9 and 10
	 * all map to "00000004".
	 */
	private static final Map<Integer, String> LOCAL_TEMPLATES = new LinkedHashMap<Integer, String>();
	
	static {
		LOCAL_TEMPLATES.put(11, "00000012");
		LOCAL_TEMPLATES.put(2, "00000002");
		LOCAL_TEMPLATES.put(1, "00000002");
		LOCAL_TEMPLATES.put(13, "00000013");
		LOCAL_TEMPLATES.put(6, "00000004");
		LOCAL_TEMPLATES.put(0, "00000001");
		LOCAL_TEMPLATES.put(17, "00000016");
		LOCAL_TEMPLATES.put(5, "00000004");
		LOCAL_TEMPLATES.put(4, "00000003");
		LOCAL_TEMPLATES.put(10, "00000004");
		LOCAL_TEMPLATES.put(1002, "10000300");
		LOCAL_TEMPLATES.put(22, "00000020");
		LOCAL_TEMPLATES.put(7, "00000008");
		LOCAL_TEMPLATES.put(8, "00000009");
		LOCAL_TEMPLATES.put(3, "00000003");
		LOCAL_TEMPLATES.put(14, "00000014");
		LOCAL_TEMPLATES.put(16, "00000015");
		LOCAL_TEMPLATES.put(1001, "10000100");
		LOCAL_TEMPLATES.put(9, "00000004");
		LOCAL_TEMPLATES.put(19, "00000017");
		LOCAL_TEMPLATES.put(20, "00000018");
		LOCAL_TEMPLATES.put(21, "00000019");
		LOCAL_TEMPLATES.put(23, "00000021");
		LOCAL_TEMPLATES.put(24, "10000200");
		LOCAL_TEMPLATES.put(25, "10000400");
	}
	
	/**
	 * Default page-style type ids, in display order; 12 appears here but has no entry in
	 * LOCAL_TEMPLATES, so it resolves through the DAO.
	 */
	private static final int[] PAGE_TEMPLATE_TYPES = new int[] { 1, 
		0, 7, 6, 19, 20, 
		21, 11, 5, 14, 4, 
		2, 17, 8, 10, 9, 16, 
		12, 1001, 1002, 13, 3, 
		23, 24, 25};
	private static final int[] SOUND_TEMPLATE_TYPES = new int[] { 22 };
	private Context mContext;
	private INTemplateDAO mNTemplateDAO;

	/**
	 * Lazily created singleton without synchronization; the first caller's Context is kept for the
	 * life of the process.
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
	 * Returns null for any tid missing from LOCAL_TEMPLATES, which tells the caller to fall back
	 * to the DAO.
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
		// Local templates win over stored ones with the same tid; the result may still be null if
		// neither source has it.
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
		// Returns the built-in ids first, then the stored ids, with no de-duplication. For
		// example, 25 page defaults plus 3 stored ids gives 28 entries.
		int[] findTidList = mNTemplateDAO.findTidListByAlarmStyle(alarmStyle);
		// alarm style 0 is the page style; anything else uses the sound templates
		int[] defaultTidList = alarmStyle == 0 ? PAGE_TEMPLATE_TYPES : SOUND_TEMPLATE_TYPES;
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
