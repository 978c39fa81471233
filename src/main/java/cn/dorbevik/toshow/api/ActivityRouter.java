/*
 * Turns a push action into an Android screen launch. routeToActivity reads the action's type code,
 * picks the target Activity, copies the fields that screen needs from the PushActionModel into
 * Intent extras, and starts it from the given Context. Each call builds a fresh Intent, so no
 * state is shared between calls. Code "01" and any code with no case start nothing.
 */
package cn.dorbevik.toshow.api;

import android.content.Context;
import android.content.Intent;

import cn.dorbevik.toshow.mainui.MainActivity;
import cn.dorbevik.toshow.mainui.PaintActivity;
import cn.dorbevik.toshow.mainui.PrivateCollActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.mainui.WebViewActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.pushaction.PushActionModel;

import java.util.ArrayList;

/**
 * A Router helps you open Activity according to {@link PushActionModel}
 */
public class ActivityRouter {
    public static void routeToActivity(Context context, PushActionModel actionModel) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the launch work from a Context that is not an Activity, such
        // as a service or receiver. CLEAR_TOP brings an existing instance of the target forward
        // and drops the screens stacked above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A String switch compares with equals, so the order of the cases does not matter. A null
        // type throws NullPointerException before any case runs.
        switch (actionModel.getType()) {
            case "00":
                //跳转到私有收藏夹
                //具体收藏夹 ，如果关联uid 需要输入
                intent.setClass(context, PrivateCollActivity.class);

                intent.putExtra("collectionName", actionModel.getCollectionName());
                // The uid extra is optional here. When the action has no user id, the collection
                // screen gets only the name.
                if (actionModel.getUserId() != null) {
                    intent.putExtra("uid", Integer.valueOf(actionModel.getUserId()));
                }
                context.startActivity(intent);
                break;
            case "01":
                break;
            case "02":
                //跳转到话题合辑作品集
                //作品合辑 需要话题ID
                intent.setClass(context, TopicCollActivity.class);
                intent.putExtra(TopicCollActivity.EXTRA_TOPIC_ID, Integer.valueOf(actionModel.getTopicId()));
                context.startActivity(intent);
                break;
            case "03":
                //跳转到作品详情页
                ArrayList<Integer> workIds = new ArrayList<Integer>(1);
                // The detail screen takes a list of ids, so a single pushed work becomes a list of
                // one, with workAsLocation set to 0.
                workIds.add(Integer.valueOf(actionModel.getWorkId()));
                intent.setClass(context, WorkDetailActivity.class);
                intent.putExtra("workIds", workIds);
                intent.putExtra("workAsLocation",0);
                context.startActivity(intent);
                break;
            case "04":
                //跳转到作画页
                intent.setClass(context, PaintActivity.class);
                context.startActivity(intent);
                break;
            case "05":
                intent.setClass(context, PaintActivity.class);
                ArrayList<String> collections = new ArrayList<String>(1);
                collections.add(actionModel.getCollectionName());
                intent.putStringArrayListExtra("collections",collections);
                context.startActivity(intent);
                break;
            case "06":
                //打开网页
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("webUrl", actionModel.getWebUrl());
                context.startActivity(intent);
                break;
            case "10":
                intent.setClass(context, MainActivity.class);
                context.startActivity(intent);
                break;

            case "07":
                intent.setClass(context, ProfileActivity.class);
                // Unlike case "00", this case reads the user id without a null check. The action
                // must carry a numeric user id, or the conversion throws.
                intent.putExtra("profile_user_id", Integer.valueOf(actionModel.getUserId()));
                context.startActivity(intent);
                break;
            default:
        }
    }
}
