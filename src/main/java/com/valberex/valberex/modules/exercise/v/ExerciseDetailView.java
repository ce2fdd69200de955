package com.valberex.valberex.modules.exercise.v;

/**
 * 文化课视图
 */
public interface ExerciseDetailView {

    /**
     * 刷新结束
     */
    void onRefreshFinished();

    /**
     * onSubjectsLoaded, onRefreshEnabled and onNormalListLoaded are empty in SchoolExerciseDetailActivity.
     */
    void onSubjectsLoaded();

    /**
     * 关闭进度对话框
     */
    void onLoadDismissed();

    void onRefreshEnabled(boolean enabled);

    void onNormalListLoaded();

    //收藏状态改变
    void onCollectChanged(int flag);
}
