package cn.dorbevik.toshow.paint.model;

import java.util.Stack;

/** The strokes taken off by undo, for redo. */
public class StrokeHistory extends Stack<Stroke> {
}
