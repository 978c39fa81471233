/*
 * Caches one user profile as a Realm object, stored as one row per long key. Callers fill it
 * through the setters or through one of the two argument constructors, which differ only in
 * whether bio is given. Neither constructor takes a level argument: both read it from shared
 * session state, so that state must be set before they run.
 */
package cn.dorbevik.toshow.model.cache;

import cn.dorbevik.toshow.config.SessionState;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CachedProfile extends RealmObject implements Cloneable {
  /**
   * Primary key: Realm keeps at most one stored profile per key value.
   */
  @PrimaryKey
  private long key;
  private String nickname;
  private int age;
  private int followerCount;
  private String avatarUrl;
  /**
   * Raw avatar image data kept beside avatarUrl; nothing here links the two, so setting one leaves
   * the other unchanged.
   */
  private byte[] avatarBytes;
  private int level;
  private int workCount;
  private int score;
  /**
   * Stored exactly as passed in; no code here reads or computes it, so its unit is set by the
   * callers.
   */
  private long lastUpdate;
  private String bio;
  private int rank;

  public String getNickname() {
    return nickname;
  }

  public int getRank() {
    return rank;
  }

  public int getWorkCount() {
    return workCount;
  }

  public String getBio() {
    return bio;
  }

  public int getScore() {
    return score;
  }

  public long getLastUpdate() {
    return lastUpdate;
  }

  public byte[] getAvatarBytes() {
    return avatarBytes;
  }

  public int getFollowerCount() {
    return followerCount;
  }

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public int getLevel() {
    return level;
  }

  public void setAvatarBytes(byte[] avatarBytes) {
    this.avatarBytes = avatarBytes;
  }

  public void setKey(long key) {
    this.key = key;
  }

  public void setLastUpdate(long lastUpdate) {
    this.lastUpdate = lastUpdate;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public void setBio(String bio) {
    this.bio = bio;
  }

  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }

  public void setAge(int age) {
    this.age = age;
  }

  public void setRank(int rank) {
    this.rank = rank;
  }

  public void setWorkCount(int workCount) {
    this.workCount = workCount;
  }

  public void setScore(int score) {
    this.score = score;
  }

  public void setFollowerCount(int followerCount) {
    this.followerCount = followerCount;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public int getAge() {
    return age;
  }

  public long getKey() {
    return key;
  }

  /**
   * Realm needs a public no-argument constructor to build instances when reading rows; every field
   * starts at its default, null or 0.
   */
  public CachedProfile() {}

  /**
   * Leaves bio null; use the eleven-argument constructor below when a bio is known.
   */
  public CachedProfile(long key, String nickname, int age, int followerCount, String avatarUrl, byte[] avatarBytes,
      int workCount, int score, long lastUpdate, int rank) {
    this.key = key;
    this.nickname = nickname;
    this.age = age;
    this.followerCount = followerCount;
    this.avatarUrl = avatarUrl;
    this.avatarBytes = avatarBytes;
    // taken from the session, not from the arguments
    level = SessionState.userId;
    this.workCount = workCount;
    this.score = score;
    this.lastUpdate = lastUpdate;
    this.rank = rank;
  }

  /**
   * The covariant return type spares callers a cast from Object.
   */
  @Override
  public CachedProfile clone() {
    try {
      return (CachedProfile) super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Same as the ten-argument constructor, plus bio.
   */
  public CachedProfile(long key, String nickname, int age, int followerCount, String avatarUrl, byte[] avatarBytes,
      int workCount, int score, long lastUpdate, int rank, String bio) {
    this.key = key;
    this.nickname = nickname;
    this.age = age;
    this.followerCount = followerCount;
    this.avatarUrl = avatarUrl;
    this.avatarBytes = avatarBytes;
    // taken from the session, not from the arguments
    level = SessionState.userId;
    this.workCount = workCount;
    this.score = score;
    this.lastUpdate = lastUpdate;
    this.rank = rank;
    this.bio = bio;
  }
}
