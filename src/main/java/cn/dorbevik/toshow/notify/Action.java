/*
 * Abstract base with no members, so the action classes can be held as one type.
 */
package cn.dorbevik.toshow.notify;

public abstract class Action {
}
