// Stand-in for the io.valuesfeng picker's GlideEngine: the thumbnail loader handed to Picker (the
// stand-in picker shows no thumbnails, so it loads nothing).
package io.valuesfeng.picker.engine;

public class GlideEngine {
}
