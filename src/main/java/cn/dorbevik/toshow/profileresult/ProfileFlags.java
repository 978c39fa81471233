package cn.dorbevik.toshow.profileresult;

import cn.dorbevik.toshow.model.profile.UserModel;

public class ProfileFlags extends UserModel{

    private boolean visible = true;

    //===================Getters


    public boolean isVisible() {
        return visible;
    }

    public boolean isShown() {
        return visible;
    }

    //========================

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
