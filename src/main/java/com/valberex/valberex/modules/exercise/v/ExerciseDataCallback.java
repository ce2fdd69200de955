/*
 * Callbacks for when exercise detail data or knowledge data is ready, and for when a refresh ends.
 */
package com.valberex.valberex.modules.exercise.v;

public interface ExerciseDataCallback {

    /**
     * 刷新结束
     */
    void onRefreshFinished();

    /**
     * 数据填充
     */
    void showDetail();

    /**
     * 百科刷新
     */
    void refreshKnowledge();
}
