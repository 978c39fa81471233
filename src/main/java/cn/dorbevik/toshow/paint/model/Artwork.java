/*
 * A serializable record of one painting's metadata, filled by one of three constructors or by the
 * setters and read back through the getters. The two-argument constructor sets only category and
 * path, so the times, counts and tags stay at zero or null. The six-argument one sets every field
 * except tags. Outside this package, modifyTime can only be set through that constructor.
 */
package cn.dorbevik.toshow.paint.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a painting is about: created time, status (painting duration), category (topic id), path
 * (topic title), pageCount (cloud draft id), modified time and collections.
 */
public class Artwork implements Serializable {
    long createdTime;
    int status;
    int category;
    String path;
    int pageCount;
    long modifyTime;
    /**
     * Null until setTags is called, because no constructor fills it; the getter returns this same
     * list, so a caller's changes to it show here.
     */
    ArrayList<String> tags;

    /**
     * Every field starts at 0 or null until the setters fill it.
     */
    public Artwork() {
    }

    public Artwork(int category, String path) {
        this.category = category;
        this.path = path;
    }

    public Artwork(long createdTime, int status, int category, String path, int pageCount, long modifyTime) {
        this.createdTime = createdTime;
        this.status = status;
        this.category = category;
        this.path = path;
        this.pageCount = pageCount;
        this.modifyTime = modifyTime;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }
}
