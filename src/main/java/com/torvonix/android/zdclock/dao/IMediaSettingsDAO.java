/*
 * Storage contract for MediaSettings keyed by template type: save a record, look one up by type,
 * or update it by type.
 */
package com.torvonix.android.zdclock.dao;

import com.torvonix.android.zdclock.dao.base.IBaseDAO;
import com.torvonix.android.zdclock.model.MediaSettings;

public interface IMediaSettingsDAO extends IBaseDAO<MediaSettings> {

    boolean save(MediaSettings mediaSettings);

    MediaSettings findByTemplateType(int templateTyped);

    boolean updateByTemplateType(MediaSettings mediaSettings);


}
