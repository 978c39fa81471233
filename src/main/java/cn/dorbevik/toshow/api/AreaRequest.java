/*
 * Loads the area list bundled as the raw resource area and returns it through AreaCallback.
 * loadAreas starts an AreaLoadTask with the stored Context. The task's doInBackground parses the
 * JSON with Gson off the main thread, and its onPostExecute delivers the list back on the main
 * thread.
 */
package cn.dorbevik.toshow.api;

import android.content.Context;
import android.os.AsyncTask;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.area.AreaNode;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public class AreaRequest extends BaseApi {

    private Context context;

    public AreaRequest(Context context) {
        this.context = context;
    }

    private static List<AreaNode> loadAreasFromRaw(Context context) {
        InputStream raw = context.getResources().openRawResource(R.raw.area);// get file as InputStream
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The anonymous TypeToken subclass keeps the List<AreaNode> element type that erasure
        // would otherwise lose, so Gson builds AreaNode objects instead of maps.
        Type listType = new com.google.gson.reflect.TypeToken<List<AreaNode>>() {
        }.getType();
        return gson.fromJson(new com.google.gson.stream.JsonReader(new InputStreamReader(raw)), listType);
    }

    public void loadAreas(AreaCallback<List<AreaNode>> callback) {
        new AreaLoadTask(callback).execute(context);
    }

    /**
     * Static, so the task holds no reference to the AreaRequest; the Context arrives through
     * execute instead.
     */
    private static class AreaLoadTask extends AsyncTask<Context, Void, List<AreaNode>> {
        private AreaCallback<List<AreaNode>> callback;

        public AreaLoadTask(AreaCallback<List<AreaNode>> callback) {
            this.callback = callback;
        }

        @Override
        protected List<AreaNode> doInBackground(Context... params) {
            return loadAreasFromRaw(params[0]);
        }

        @Override
        protected void onPostExecute(List<AreaNode> areaNodes) {
            super.onPostExecute(areaNodes);
            callback.onResult(areaNodes);
        }
    }

    public interface AreaCallback<T> {
        void onResult(T result);
    }

}
