/*
 * A Tag subtype whose only addition is its type; the name goes to Tag.
 */
package cn.dorbevik.toshow.model.tag;

public class TagNearby extends Tag {
    public TagNearby(String name) {
        super(name);
    }
}
