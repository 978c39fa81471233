// Stand-in for the Umeng share SDK's BinaryParam: a named file part of a request.
package com.umeng.socialize.api.net.multipart;

public class BinaryParam {
    public final String fileName;
    public final byte[] data;

    public BinaryParam(String fileName, byte[] data) {
        this.fileName = fileName;
        this.data = data;
    }
}
