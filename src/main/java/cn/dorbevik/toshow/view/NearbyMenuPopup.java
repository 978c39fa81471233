/*
 * Extends the three-button menu with two more buttons and forwards the four choice buttons to a
 * NearbyMenuListener, while the third button is labelled cancel.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cn.dorbevik.toshow.R;

/**
 * 广场菜单的弹出菜单。
 * 实现了五个按钮方法。
 */
public class NearbyMenuPopup extends BaseMenuPopup {

    private Button fourthButton;
    private Button fifthButton;

    /**
     * Must be set through setListener before any choice button is tapped; it is still null while
     * the base constructor runs.
     */
    private NearbyMenuListener listener;

    public NearbyMenuPopup(Context context) {
        super(context);
    }

    public NearbyMenuPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(NearbyMenuListener listener) {
        this.listener = listener;
    }

    @Override
    View createExtraView() {
        // Runs inside the base constructor after setContentView, so getContentView() already
        // returns the inflated menu. The button fields keep the values set here because they have
        // no initializers to overwrite them after super() returns.
        View v = LayoutInflater.from(
                getContentView().getContext()).inflate(R.layout.nearbymenu_item,null
        );
        fourthButton=(Button)v.findViewById(R.id.fourth);
        fourthButton.setOnClickListener(this);
        fifthButton=(Button)v.findViewById(R.id.fifth);
        fifthButton.setOnClickListener(this);
        return v;
    }

    @Override
    void setupButtons() {
        setButtonLabels(R.string.look_all,R.string.look_boy,R.string.cancel);
    }

    @Override
    void onFirstAction() {
        listener.onLookAll();
    }

    @Override
    void onSecondAction() {
        listener.onLookBoy();
    }

    @Override
    void onThirdAction() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.fourth){
            listener.onLookGirl();
        }else if(v.getId()==R.id.fifth){
            listener.onRefresh();
        }
        // The base handler then dismisses; for the fourth and fifth buttons its id checks all
        // miss, so only the dismissal applies.
        super.onClick(v);
    }

    public interface NearbyMenuListener{
        void onLookAll();
        void onLookBoy();
        void onLookGirl();
        void onRefresh();
    }
}
