/*
 * Storage contract for NTemplate records: save, check existence by tid, read the last saved id,
 * look up by tid, map an alarm style to tids.
 */
package com.torvonix.android.zdclock.dao;

import com.torvonix.android.zdclock.dao.base.IBaseDAO;
import com.torvonix.android.zdclock.model.NTemplate;

import java.util.List;

public interface INTemplateDAO extends IBaseDAO<NTemplate> {

    boolean save(NTemplate nTemplate);

    boolean isExist(int tid);

    long getLastSaveId();

    NTemplate findNTByTid(int tid);

    int[] findTidListByAlarmStyle(int style);
    
    List<NTemplate> findNTShow();
}
