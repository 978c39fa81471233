/*
 * Serves the current user's drafts from the shared drafts.json list and filters them by
 * SessionState.userId on every call. Readers get clones, so edits to a returned draft are not
 * stored until it is passed back through update. The methods here that change fields act on the
 * stored rows and then save. getInstance builds a new DAO each time, but all of them share one
 * list through the base class.
 */
package cn.dorbevik.toshow.dao;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.model.cache.CachedProfile;

/**
 * The signed-in user's drafts on the device. A row: key = created time, nickname = painting JSON,
 * age = duration, followerCount = topic id, avatarUrl = topic title, avatarBytes = thumbnail,
 * level = user id, score = 1 for the default draft, lastUpdate = modified time, rank = cloud draft
 * id, bio = cloud PNG path. Rows are handed out as copies.
 */
public class DraftDao extends BaseRealmDao<CachedProfile> {

    private DraftDao() {
        super("drafts.json", new TypeToken<ArrayList<CachedProfile>>() {}.getType());
    }

    public static DraftDao getInstance() {
        return new DraftDao();
    }

    @Override
    long keyOf(CachedProfile row) {
        return row.getKey();
    }

    /**
     * Rows whose level equals the current userId; while userId is -1, only rows saved with level
     * -1 match.
     */
    private List<CachedProfile> own() {
        List<CachedProfile> list = new ArrayList<>();
        for (CachedProfile row : rows)
            if (row.getLevel() == SessionState.userId) list.add(row);
        return list;
    }

    /**
     * Returns the stored row itself, not a copy, so callers in this class can change it and then
     * save.
     */
    private CachedProfile find(long key) {
        for (CachedProfile row : own())
            if (row.getKey() == key) return row;
        return null;
    }

    public CachedProfile findByDateTime(long key) {
        CachedProfile row = find(key);
        return row == null ? null : row.clone();
    }

    /**
     * Returns the first of the user's drafts with score 1, in stored order, when several are
     * flagged.
     */
    public CachedProfile getDefaultWork() {
        for (CachedProfile row : own())
            if (row.getScore() == 1) return row.clone();
        return null;
    }

    /**
     * Resets only the current user's drafts; other users' flags stay as they are.
     */
    public void clearDefaultFlags() {
        for (CachedProfile row : own()) row.setScore(0);
        save();
    }

    /** Newest modified first. */
    public List<CachedProfile> queryAllByModifyTime() {
        List<CachedProfile> list = new ArrayList<>();
        for (CachedProfile row : own()) list.add(row.clone());
        Collections.sort(list, new Comparator<CachedProfile>() {
            @Override
            public int compare(CachedProfile a, CachedProfile b) {
                // Compares b before a, so the larger modified time sorts first; times 100 and 200
                // come out as 200 then 100.
                return Long.compare(b.getLastUpdate(), a.getLastUpdate());
            }
        });
        return list;
    }

    /**
     * Null when the user has no drafts.
     */
    public CachedProfile getLatestWork() {
        List<CachedProfile> list = queryAllByModifyTime();
        return list.isEmpty() ? null : list.get(0);
    }

    /** Links the draft to its cloud copy; a modified time of 0 means now. */
    public void updateWork(long key, int draftId, long modifyTime) {
        CachedProfile row = find(key);
        // An unknown key is ignored, and nothing is saved.
        if (row == null) return;
        row.setRank(draftId);
        row.setLastUpdate(modifyTime == 0 ? System.currentTimeMillis() : modifyTime);
        save();
    }

    /** Marks the draft as modified now. */
    public void refreshWork(long key) {
        // Keeps the current cloud id and passes 0 as the time, so updateWork stamps the current
        // clock; for a missing draft, updateWork does nothing.
        updateWork(key, find(key) == null ? 0 : find(key).getRank(), 0);
    }
}
