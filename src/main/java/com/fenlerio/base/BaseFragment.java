/*
 * Abstract fragment that runs loadData once per visibility cycle, only after the activity is
 * created and the fragment is marked visible, in either order. setUserVisibleHint and
 * onActivityCreated each set one flag and call lazyLoad. lazyLoad clears both flags after loading,
 * so later calls do nothing until both are set again. The public chess fields are left for
 * subclasses to fill.
 */
package com.fenlerio.base;

import android.os.Bundle;
import android.view.GestureDetector;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.DroidChessController;
import com.fenlerio.stockfish.GameMode;
import com.fenlerio.stockfish.Move;
import com.fenlerio.stockfish.PGNOptions;
import com.fenlerio.stockfish.TimeControlData;

import java.util.ArrayList;

@Deprecated
public abstract class BaseFragment extends Fragment {
    public PGNOptions pgnOptions = new PGNOptions();
    public ChessBoardPlay cb;
    public DroidChessController ctrl;
    public GameMode gameMode;
    private GestureDetector gestureDetector;

    private boolean isViewCreated;
    private boolean isUIVisible;// UI是否可见

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.isUIVisible = true;
            lazyLoad();
        } else {
            // Becoming hidden calls onDestroyView directly, which clears both flags, so the next
            // time the fragment becomes visible it waits for onActivityCreated again before
            // loading.
            onDestroyView();
            this.isUIVisible = false;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        lazyLoad();
    }

    private void lazyLoad() {
        if (isViewCreated && isUIVisible) {
            loadData();
            //防止重复加载数据
            isViewCreated = false;
            isUIVisible = false;
        }

    }

    /**
     * 加载数据的方法
     */
    protected abstract void loadData();


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        isViewCreated = false;
        isUIVisible = false;
    }

    private ArrayList<Move> bookMoves;
    private TimeControlData tcData;
    private ArrayList<ArrayList<Move>> pvMovesTmp;


}
