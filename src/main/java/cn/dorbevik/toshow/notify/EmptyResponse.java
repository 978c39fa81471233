/*
 * A response type that adds no fields to its base class.
 */
package cn.dorbevik.toshow.notify;

import cn.dorbevik.toshow.api2.BaseResponse2;

public class EmptyResponse extends BaseResponse2 {
}
