/*
 * Holds one node of a region tree parsed from JSON by Gson, where each node has a name, a code and
 * nested child nodes of the same type.
 */
package cn.dorbevik.toshow.api.area;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AreaNode {
  @SerializedName("name") String name;
  @SerializedName("code") String code;
  @SerializedName("children") List<AreaNode> children;

  public List<AreaNode> getChildren() {
    return children;
  }

  public String getCode() {
    return code;
  }

  public String getName() {
    return name;
  }

  /**
   * Counts both a missing children array (null) and an empty one as a leaf, so callers can stop
   * descending without a separate null check.
   */
  public boolean isLeaf() {
    return children == null || children.isEmpty();
  }

  @Override public String toString() {
    return "AreaModel{" +
        "name='" + name + '\'' +
        ", code='" + code + '\'' +
        ", children=" + children +
        '}';
  }

  public void setChildren(List<AreaNode> children) {
    this.children = children;
  }
}
