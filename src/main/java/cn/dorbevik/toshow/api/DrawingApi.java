/*
 * Requests the server's drawing parameters as a PaintSettingsResponse and can cancel that request.
 * Both methods pass the same path to the client inherited from BaseApi.
 */
package cn.dorbevik.toshow.api;

import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.paintsettings.PaintSettingsResponse;

public class DrawingApi extends BaseApi{
    public void getDrawingParameter(ResponseHandler<PaintSettingsResponse> handler) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/work/drawingparameter");
        client.get(sb.toString(),PaintSettingsResponse.class,handler);
    }
    public void cancelDrawingParameter() {
        StringBuilder url = new StringBuilder();
        url.append("api/work/drawingparameter");
        client.cancelRequests(url.toString());
    }
}
