/*
 * Stores one settings entry in Realm: a title keyed by its position, so each position holds at
 * most one stored title.
 */
package cn.dorbevik.toshow.model.cache;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CachedSetting extends RealmObject {
  @PrimaryKey
  private int position;
  private String title;

  public void setTitle(String title) {
    this.title = title;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public int getPosition() {
    return position;
  }

  public String getTitle() {
    return title;
  }

  public CachedSetting() {
  }

  public CachedSetting(int position, String title) {
    this.position = position;
    this.title = title;
  }
}
