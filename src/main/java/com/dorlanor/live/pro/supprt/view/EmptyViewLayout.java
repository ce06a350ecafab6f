/*
 * Wraps an existing content view with a panel built in code from a progress bar, a message and one
 * button. Each state method hides the content, shows the panel and reconfigures those three
 * widgets, while showContentView reverses this. Texts, listeners and flags are plain fields read
 * at the moment a state is shown, so changes made after a show call take effect only on the next
 * one. Many public methods are aliases that route to the five core states.
 */
package com.dorlanor.live.pro.supprt.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows a list's state in place of its content view: loading, empty (message and an optional
 * button), error (message and a retry button), not logged in (message and a login button), or the
 * content itself. The state panel sits beside the content view in its parent, in its place.
 */
public class EmptyViewLayout {
    private final View contentView;
    private final LinearLayout statePanel;
    private final ProgressBar progressBar;
    private final TextView messageText;
    private final Button actionButton;
    private String emptyText = "暂无数据";
    private String errorText = "加载失败，请重试";
    private String loginText = "未登录，请先登录";
    private boolean showEmptyButton;
    private boolean emptyEnabled = true;
    private View.OnClickListener emptyListener;
    private View.OnClickListener errorListener;
    private View.OnClickListener loginListener;

    public EmptyViewLayout(Context context, View contentView) {
        this.contentView = contentView;
        statePanel = new LinearLayout(context);
        statePanel.setOrientation(LinearLayout.VERTICAL);
        statePanel.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        messageText = new TextView(context);
        messageText.setGravity(Gravity.CENTER);
        actionButton = new Button(context);
        statePanel.addView(progressBar);
        statePanel.addView(messageText);
        statePanel.addView(actionButton);
        // Hidden until a state method runs, so adding it to the parent does not cover the content.
        statePanel.setVisibility(View.GONE);
        // With no parent yet, the panel is never attached: state calls then only hide the content,
        // and nothing replaces it.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            // The panel goes beside the content view, in its place and with the same layout rules,
            // and is shown instead of it.
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            ViewGroup.LayoutParams panelParams;
            // Copying the parent's own LayoutParams type keeps rules such as RelativeLayout
            // alignments, LinearLayout weight and FrameLayout gravity; the generic copy keeps only
            // width and height.
            if (lp instanceof RelativeLayout.LayoutParams) {
                panelParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp);
            } else if (lp instanceof LinearLayout.LayoutParams) {
                panelParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) lp);
            } else if (lp instanceof FrameLayout.LayoutParams) {
                panelParams = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp);
            } else if (lp != null) {
                panelParams = new ViewGroup.LayoutParams(lp);
            } else {
                panelParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            try {
                // Inserted right after the content; in a LinearLayout the GONE content frees its
                // slot, so the panel appears where the content was.
                parent.addView(statePanel, parent.indexOfChild(contentView) + 1, panelParams);
            } catch (IllegalStateException e) {
                // a parent that holds one child only (ScrollView): the states show by hiding the content
            }
        }
    }

    /**
     * A null message hides the text, and the listener and button text are set even when the button
     * stays hidden.
     */
    private void showState(boolean loading, String message, boolean button, final View.OnClickListener listener, String buttonText) {
        contentView.setVisibility(View.GONE);
        statePanel.setVisibility(View.VISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        messageText.setVisibility(message == null ? View.GONE : View.VISIBLE);
        messageText.setText(message);
        actionButton.setVisibility(button ? View.VISIBLE : View.GONE);
        actionButton.setText(buttonText);
        actionButton.setOnClickListener(listener);
    }

    public void showContentView() {
        statePanel.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        // Only the spinner shows: no message and no button.
        showState(true, null, false, null, "");
    }

    public void showEmpty() {
        // With empty display turned off, an empty result just shows the content view, for example
        // an empty list.
        if (!emptyEnabled) {
            showContentView();
            return;
        }
        // The button needs both a listener and showEmptyButton: setShowEmptyButton(true) with no
        // listener still shows no button.
        showState(false, emptyText, showEmptyButton && emptyListener != null, emptyListener, "刷新");
    }

    public void showError() {
        // Error and login buttons appear as soon as their listener is set; unlike the empty state,
        // no flag is checked.
        showState(false, errorText, errorListener != null, errorListener, "重试");
    }

    public void showLogin() {
        showState(false, loginText, loginListener != null, loginListener, "登录");
    }

    public void setEmptyText(String text) {
        emptyText = text;
    }

    public void setErrorText(String text) {
        errorText = text;
    }

    public void setEmptyButtonClickListener(View.OnClickListener listener) {
        emptyListener = listener;
        // Registering a listener also turns the button on, so an earlier setShowEmptyButton(false)
        // is undone; call that after this method to keep the button hidden.
        showEmptyButton = true;
    }

    public void setErrorButtonClickListener(View.OnClickListener listener) {
        errorListener = listener;
    }

    public void setmLoginButtonClickListener(View.OnClickListener listener) {
        loginListener = listener;
    }

    public void setShowEmptyButton(boolean show) {
        showEmptyButton = show;
    }

    public void setEmptyEnabled(boolean enabled) {
        emptyEnabled = enabled;
    }

    // the names the screens call for the same states
    public void showContent() {
        showContentView();
    }

    public void hide() {
        showContentView();
    }

    public void hideEmptyView() {
        showContentView();
    }

    /**
     * Like every hide or reset alias here, this shows the content whatever state was active.
     */
    public void hideLoading() {
        showContentView();
    }

    public void reset() {
        showContentView();
    }

    public void showLoggedInState() {
        showContentView();
    }

    public void showEmptyView() {
        showEmpty();
    }

    public void showLoginEmpty() {
        // Shows the empty state with emptyText and its refresh button, not the login message.
        showEmpty();
    }

    public void showLoadingView() {
        showLoading();
    }

    public void showLoginView() {
        showLogin();
    }

    public void showNeedLogin() {
        showLogin();
    }

    public void showNotLoggedIn() {
        showLogin();
    }

    public void showNotLogin() {
        showLogin();
    }

    public void setEmptyMessage(String text) {
        setEmptyText(text);
    }

    public void setEmptyButtonVisible(boolean visible) {
        setShowEmptyButton(visible);
    }
}
