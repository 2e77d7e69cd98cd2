// Stand-in for the material search bar library's view: a layout holding one search EditText that reports focus and search actions.
package com.mancj.materialsearchbar;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MaterialSearchBar extends LinearLayout {
    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        /**
         * This stub never calls onButtonClicked, since it adds no view but the text field; the
         * library's bar reports clicks on its navigation and speech buttons here.
         */
        void onButtonClicked(int buttonCode);
    }

    private EditText searchEdit;
    private OnSearchActionListener onSearchActionListener;

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        searchEdit = new EditText(context);
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEdit.setSingleLine(true);
        searchEdit.setHint("Search");
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(searchEdit, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (onSearchActionListener != null) {
                    onSearchActionListener.onSearchStateChanged(hasFocus);
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    confirm();
                    return true;
                }
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Report once, on the key press; swallow the release so focus stays put.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        confirm();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void confirm() {
        if (onSearchActionListener != null) {
            onSearchActionListener.onSearchConfirmed(searchEdit.getText());
        }
    }

    public void addTextChangeListener(TextWatcher textWatcher) {
        searchEdit.addTextChangedListener(textWatcher);
    }

    public String getText() {
        return searchEdit.getText().toString();
    }

    /** This stand-in shows no suggestion list. */
    public void setLastSuggestions(List<?> suggestions) {
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        this.onSearchActionListener = listener;
    }
}
