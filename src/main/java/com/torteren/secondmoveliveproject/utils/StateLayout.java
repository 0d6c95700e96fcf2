/*
 * A FrameLayout that creates one centred TextView filling the layout and uses it for every state.
 * Each show method sets the text and the click handling, so the last call decides what the user
 * sees. Only the error state reacts to a tap, and that tap goes to whichever RefreshListener is
 * set at the moment of the tap.
 */
package com.torteren.secondmoveliveproject.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torteren.secondmoveliveproject.R;

/**
 * Shows a list's empty or error state in place of the list; tapping the error state asks the
 * listener to load again.
 */
public class StateLayout extends FrameLayout {

    /**
     * It is added in the constructor, before any children from XML, so those later children are
     * drawn over it.
     */
    private final TextView stateText;
    private RefreshListener refreshListener;

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        addView(stateText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void showEmptyView() {
        stateText.setText(R.string.state_empty);
        // Clearing the click listener stops a tap on an earlier error state from still asking for
        // a refresh.
        stateText.setOnClickListener(null);
    }

    /** Back to the content: the state text goes. */
    public void showContent() {
        // The text view stays in the layout; only its text and click handling are cleared.
        stateText.setText(null);
        stateText.setOnClickListener(null);
    }

    public void showLoadingView() {
        stateText.setText(R.string.state_loading);
        stateText.setOnClickListener(null);
    }

    public void showErrorView() {
        stateText.setText(R.string.state_error);
        // The listener is read when the tap happens, so one set after showErrorView still gets the
        // tap. With no listener set, the tap does nothing.
        stateText.setOnClickListener(v -> {
            if (refreshListener != null) refreshListener.refreshClick();
        });
    }

    public interface RefreshListener {
        void refreshClick();

        void loginClick();
    }
}
