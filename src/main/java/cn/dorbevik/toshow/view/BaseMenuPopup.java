/*
 * Shows a full-screen, dimmed popup menu whose inflated layout holds three labelled buttons plus
 * an optional extra view supplied by a subclass. Construction inflates and wires the layout first,
 * then asks the subclass for button labels, so both abstract hooks run inside this constructor,
 * before any subclass constructor body or field initializer. Every click, including one on the
 * background, goes through onClick, which runs the matching action hook and then dismisses the
 * popup.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.dorbevik.toshow.R;

/**
 * 以三个按钮为基础的弹出菜单。
 * 继承该类，实现onFirstAction、onSecondAction和onThirdAction方法，然后在菜单中的按钮被按下时会被调用。
 */
public abstract class BaseMenuPopup extends PopupWindow implements View.OnClickListener {

    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;

    public BaseMenuPopup(Context context) {
        super(context);
        initPopup(context);
        setupButtons();
    }

    public BaseMenuPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPopup(context);
        setupButtons();
    }

    private void initPopup(Context context) {
        View view=LayoutInflater.from(context).inflate(R.layout.view_paint_popu,null);
        setContentView(view);

        LinearLayout linearLayout=view.findViewById(R.id.parent);
        if(createExtraView()!=null){
            // Inserting at childCount-1 places the extra view just before the last child; with
            // four children it lands at index 3, so the final child stays at the bottom.
            linearLayout.addView(createExtraView(),linearLayout.getChildCount()-1);
        }
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A black fill with 0x99 alpha dims whatever lies behind the full-screen popup.
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        setFocusable(true);
        firstButton=(Button)view.findViewById(R.id.first);
        firstButton.setOnClickListener(this);
        secondButton=(Button)view.findViewById(R.id.second);
        secondButton.setOnClickListener(this);
        thirdButton=(Button)view.findViewById(R.id.third);
        thirdButton.setOnClickListener(this);
        // A tap on the background matches none of the button ids in onClick, so it only dismisses
        // the menu.
        view.findViewById(R.id.background).setOnClickListener(this);
    }

    /**
     * 设置按钮的文字标签，在构造时调用。
     */
    abstract void setupButtons();
    /**
     * 创建菜单中间的元素。
     */
    abstract View createExtraView();
    abstract void onFirstAction();
    abstract void onSecondAction();
    abstract void onThirdAction();

    /**
     * 管理Buttons的文字标签。
     */
    protected void setButtonLabels(@StringRes int label1,
                                   @StringRes int label2,
                                   @StringRes int label3){
        // Called from setupButtons during construction; it works only because initPopup has
        // already assigned the three buttons.
        firstButton.setText(label1);
        secondButton.setText(label2);
        thirdButton.setText(label3);
    }


    /**
     * 切换显示Popup。
     */
    public void toggleAt(View anchor){
        // The popup is placed at the bottom centre of the anchor's window with no offset; calling
        // again while it is showing hides it.
        if(!isShowing()){
            showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        }else{
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int clickedId=v.getId();
        if(clickedId==R.id.first){
            onFirstAction();
        }else if(clickedId==R.id.second){
            onSecondAction();
        }else if(clickedId==R.id.third){
            onThirdAction();
        }

        // Dismissal follows every click, so each action hook runs while the popup is still
        // showing.
        dismiss();
    }
}
