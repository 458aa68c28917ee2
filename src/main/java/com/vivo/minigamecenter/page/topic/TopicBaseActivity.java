/*
 * Base for topic activities. It adds each instance to TopicActivityStack in onCreate and removes
 * it in onDestroy, so the stack tracks topic activities between those two calls.
 */
package com.vivo.minigamecenter.page.topic;

import android.os.Bundle;
import android.support.annotation.Nullable;

import app.game.common.framework.presenter.BasePresenter;
import app.game.common.page.topic.TopicActivityStack;

import com.vivo.minigamecenter.page.BaseIntentActivity;

/**
 * This class is for 专题页面基础Activity
 *
 */
public abstract class TopicBaseActivity<T extends BasePresenter> extends BaseIntentActivity<T> {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TopicActivityStack.add(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TopicActivityStack.remove(this);
    }
}
