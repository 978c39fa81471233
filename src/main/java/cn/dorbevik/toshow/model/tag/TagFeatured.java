/*
 * A Tag subtype whose only addition is its type; the name goes to Tag.
 */
package cn.dorbevik.toshow.model.tag;

public class TagFeatured extends Tag {
    public TagFeatured(String name) {
        super(name);
    }
}
