package cn.dorbevik.toshow.pushswitch;

import com.google.gson.annotations.SerializedName;

public class PushSwitchModel {

    @SerializedName("praiseandcomment")
    private String praiseAndComment;

    @SerializedName("rework")
    private String rework;

    @SerializedName("follow")
    private String follow;

    @SerializedName("subscrieandfavorite")
    private String subscribeAndFavorite;

    @SerializedName("forward")
    private String forward;

    //===========Getters


    public boolean isSubscribeAndFavorite() {
        return subscribeAndFavorite != null && subscribeAndFavorite.equals("on");
    }

    public boolean isFollow() {
        return follow != null && follow.equals("on");
    }

    public boolean isPraiseAndComment() {
        return praiseAndComment != null && praiseAndComment.equals("on");
    }

    public boolean isForward() {
        return forward != null && forward.equals("on");
    }

    public boolean isRework() {
        return rework != null && rework.equals("on");
    }

    @Override
    public String toString() {
        return "PushSwitchModel{" +
                "praiseComment='" + praiseAndComment + '\'' +
                ", rework='" + rework + '\'' +
                ", follow='" + follow + '\'' +
                ", favourite='" + subscribeAndFavorite + '\'' +
                '}';
    }
}
