/*
 * A Tag subtype whose only addition is its type; the name goes to Tag.
 */
package cn.dorbevik.toshow.model.tag;

public class TagHot extends Tag {
    public TagHot(String name) {
        super(name);
    }
}
