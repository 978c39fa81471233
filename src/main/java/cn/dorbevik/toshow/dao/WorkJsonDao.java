/*
 * Looks up a work's stored JSON by scanning the shared workjson.json list, using a row's position
 * as the work id and its title as the JSON.
 */
package cn.dorbevik.toshow.dao;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import cn.dorbevik.toshow.model.cache.CachedSetting;

/** A work's painting JSON kept for repainting it, keyed by work id. */
public class WorkJsonDao extends BaseRealmDao<CachedSetting> {

    private WorkJsonDao() {
        super("workjson.json", new TypeToken<ArrayList<CachedSetting>>() {}.getType());
    }

    public static WorkJsonDao getInstance() {
        return new WorkJsonDao();
    }

    @Override
    long keyOf(CachedSetting row) {
        return row.getPosition();
    }

    /**
     * Returns the first match, or null when the work has no stored JSON.
     */
    public String getWorkJson(int workId) {
        for (CachedSetting row : rows)
            if (row.getPosition() == workId) return row.getTitle();
        return null;
    }
}
