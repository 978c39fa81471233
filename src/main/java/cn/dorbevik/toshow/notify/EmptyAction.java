package cn.dorbevik.toshow.notify;

/**
 * 空 Action
 */
public class EmptyAction extends Action {
}
