/*
 * Maps manufacturer firmware-version records between FacturerVersionEntity objects and rows of the
 * provider table, and reuses TableDao for querying and batch writes. saveVersion swaps out any
 * stored row with the same manufacturer and version for the given entity. queryAll returns every
 * row in descending _id order. fromCursor and toValues turn columns into fields and back, and they
 * keep the update info as a JSON string.
 */
package com.torneren.V3.provider.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.torneren.V3.model.UpdateInfoEntity;
import com.torneren.V3.provider.TornerenTables;
import com.torneren.V3.provider.Condition;
import com.torneren.V3.provider.dao.entity.FacturerVersionEntity;
import com.torneren.V3.util.guava.Cursors;
import com.torneren.V3.util.guava.Lists;
import com.alibaba.fastjson.JSON;

import java.util.List;

public class FacturerVersionDao extends TableDao<FacturerVersionEntity> implements TornerenTables.FacturerVersionTable {

    public FacturerVersionDao(Context context) {
        // The class object is the lock, so every instance of this dao synchronizes on the same
        // monitor.
        super(context, FacturerVersionDao.class);
    }

    @Override
    public Uri getUri() {
        return CONTENT_URI;
    }

    @Override
    protected String[] getProjection() {
        return PROJECTION;
    }

    @Override
    protected String getSortOrder() {
        return "_id DESC";
    }

    public boolean saveVersion(FacturerVersionEntity versionEntity) {
        // The manufacturer and version pair picks the rows to drop. Its string form is the whole
        // selection, with no separate arguments.
        Condition condition = new Condition("manufacturer", versionEntity.getManufacturer());
        condition.and("product_version", versionEntity.getVersion());
        List<FacturerVersionEntity> list = Lists.newArrayList();
        list.add(versionEntity);
        // replaceAll queues a delete for that selection and then a single insert in one batch, so
        // saving the same pair twice still leaves exactly one row.
        return super.replaceAll(list, condition.toString(), null);
    }

    public List<FacturerVersionEntity> queryAll() {
        return query(null, null);
    }

    @Override
    protected String getKeySelection(FacturerVersionEntity entity) {
        // There is no per-entity key; saveVersion builds its own selection from manufacturer and
        // version instead.
        return null;
    }

    @Override
    protected FacturerVersionEntity fromCursor(Cursor cursor) {
        FacturerVersionEntity channelEntity = new FacturerVersionEntity();
        channelEntity.setManufacturer(Cursors.getString(cursor, "manufacturer"));
        channelEntity.setVersion(Cursors.getString(cursor, "product_version"));
        channelEntity.setBuildtime(Cursors.getString(cursor, "version_build_time"));
        // update_info holds the JSON text written by toValues and is parsed back into an
        // UpdateInfo object here.
        channelEntity.setUpdateInfo(JSON.parseObject(Cursors.getString(cursor, "update_info"), UpdateInfoEntity.UpdateInfo.class));
        return channelEntity;
    }

    @Override
    protected ContentValues toValues(FacturerVersionEntity entity) {
        ContentValues values = new ContentValues();
        values.put("manufacturer", entity.getManufacturer());
        values.put("product_version", entity.getVersion());
        values.put("version_build_time", entity.getBuildtime());
        values.put("update_info", JSON.toJSONString(entity.getUpdateInfo()));
        return values;
    }

    @Override
    protected void mergeEntity(FacturerVersionEntity newEntity, FacturerVersionEntity oldEntity) {
    }
}
