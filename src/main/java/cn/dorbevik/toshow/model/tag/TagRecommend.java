/*
 * A Tag subtype whose only addition is its type; the name goes to Tag.
 */
package cn.dorbevik.toshow.model.tag;

public class TagRecommend extends Tag {
    public TagRecommend(String name) {
        super(name);
    }
}
