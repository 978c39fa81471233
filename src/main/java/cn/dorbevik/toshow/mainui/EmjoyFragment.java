/*
 * Shows one page of the emoji grid, always eight cells, and builds each emoji's code from the page
 * number stored in the arguments and the cell's position. The same code names the drawable shown
 * in the cell and is handed to the listener when a cell is tapped.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.Locale;

import cn.dorbevik.toshow.R;

/**
 * One page of 8 emoji; a code ends in the emoji's 2-digit index (1 to 24), as ChatEmjoyItemView reads it.
 */
public class EmjoyFragment extends Fragment implements AdapterView.OnItemClickListener {
    public interface EmojiSelectListener {
        void onEmojiSelected(String emoji);
    }

    /**
     * Cells per page; together with the page number it sets where the page's codes start.
     */
    private static final int PAGE_SIZE = 8;
    private EmojiSelectListener selectListener;

    /**
     * The page is kept in the arguments so it survives recreation of the fragment.
     */
    public static EmjoyFragment newInstance(int page) {
        EmjoyFragment fragment = new EmjoyFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Optional; with no listener, taps are ignored.
     */
    public void setSelectListener(EmojiSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private String codeAt(int position) {
        // The index is page × 8 + position + 1, padded to two digits: page 2, position 3 gives 2 ×
        // 8 + 3 + 1 = 20, so "toshow_emoji_20"; page 0, position 0 gives "toshow_emoji_01".
        return String.format(Locale.US, "toshow_emoji_%02d", getArguments().getInt("page") * PAGE_SIZE + position + 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_emjoy, container, false);
        grid.setAdapter(new BaseAdapter() {
            @Override public int getCount() { return PAGE_SIZE; }
            @Override public Object getItem(int position) { return codeAt(position); }
            @Override public long getItemId(int position) { return position; }
            @Override public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused, so only the image changes.
                ImageView view = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                // The drawable is looked up by the same name as the code, so both must match.
                view.setImageResource(getResources().getIdentifier(codeAt(position), "drawable", getContext().getPackageName()));
                return view;
            }
        });
        grid.setOnItemClickListener(this);
        return grid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sends the same code the cell's image was looked up by.
        if (selectListener != null) selectListener.onEmojiSelected(codeAt(position));
    }
}
