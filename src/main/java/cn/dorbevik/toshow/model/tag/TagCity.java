/*
 * A Tag subtype whose only addition is its type; the name goes to Tag.
 */
package cn.dorbevik.toshow.model.tag;

public class TagCity extends Tag {
    public TagCity(String name) {
        super(name);
    }
}
