/*
 * Holds a tag's name in a public field that anyone can reassign.
 */
package cn.dorbevik.toshow.model.tag;

public class Tag {
    public String name;
    public Tag(String name){
        this.name = name;
    }
}
