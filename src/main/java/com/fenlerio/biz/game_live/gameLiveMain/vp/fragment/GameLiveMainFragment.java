/*
 * Page for one round. It reads the round's JSON from its arguments, shows the round's begin date
 * and fills a vertical list with the round's entries. onCreateView inflates and binds the layout,
 * then runs initViews before initData, because initData fills the adapter that initViews creates.
 * Tapping an entry whose status is not 0 opens the rounds screen for that entry's id. The total
 * button opens the total list screen. Errors in loading the arguments are only logged.
 */
package com.fenlerio.biz.game_live.gameLiveMain.vp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.gameLive.gameLiveMain.vp.fragment.adapter.GameLiveMainAdapter;
import com.fenlerio.biz.gameLive.gameLiveTotalList.vp.GameLiveTotalListActivity;
import com.fenlerio.biz.game_live.gameLiveRounds.vp.GameLiveRoundsActivity;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseFragment;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.orm.response.gameLive.GameLiveRoundResponse;
import com.jaltavel.component_base.utils.OnItemDelayClickListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import kotlin.Unit;

public class GameLiveMainFragment extends BaseFragment {

    private static final String TAG = "GameLiveMainFragment";

    /**
     * Argument key under which newInstance stores the JSON and the loading step reads it back.
     */
    private static final String KEY = "key";

    @Bind(R.id.btn_fglm_total)
    Button mBtnTotal;

    @Bind(R.id.tv_fglm_schedule)
    TextView mTvSchedule;

    @Bind(R.id.rv_fglm)
    RecyclerView mRecyclerView;

    private GameLiveMainAdapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;

    private GameLiveRoundResponse.DataBean dataBean;

    /**
     * Putting the JSON in the arguments bundle lets it survive when the framework recreates the
     * fragment.
     */
    public static GameLiveMainFragment newInstance(String json) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, json);
        GameLiveMainFragment fragment = new GameLiveMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_gamelive_main, container, false);
        ButterKnife.bind(this, mRoot);
        initViews(mRoot);
        initData();
        return mRoot;
    }

    /**
     * Emits the parsed round once and never completes, and also stores it in dataBean. Anything
     * thrown here, such as a parse failure, is passed to the error consumer in initData.
     */
    private Observable<GameLiveRoundResponse.DataBean> handleIntentExtras() {
        return Observable.create(new ObservableOnSubscribe<GameLiveRoundResponse.DataBean>() {
            @Override
            public void subscribe(ObservableEmitter<GameLiveRoundResponse.DataBean> e) throws Exception {
                String json = getArguments().getString(KEY);
                dataBean = GsonProvider.get().fromJson(json, GameLiveRoundResponse.DataBean.class);
                e.onNext(dataBean);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void initViews(View root) {
        // Each click on the total button opens the total list screen.
        RxView.clicks(mBtnTotal).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                GameLiveTotalListActivity.actionStart(getActivity());
            }
        });

        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mAdapter = new GameLiveMainAdapter();
        mAdapter.setOnItemClickListener(new OnItemDelayClickListener() {
            @Override
            public void onItemDelayClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position indexes the adapter's own data, which setNewData filled
                // with this round's entries.
                GameLiveRoundResponse.DataBean.DatasBean data = (GameLiveRoundResponse.DataBean.DatasBean) adapter.getData().get(position);
                // Entries with status 0 do nothing when tapped.
                if (data.getStatus() == 0) {
                    return;
                }

                // The numeric id is passed as a string: an id of 42 becomes "42".
                GameLiveRoundsActivity.actionStart(getActivity(), String.valueOf(data.getId()));
            }
        });

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);


    }

    @Override
    protected void initData() {

        // There is no subscribeOn, so parsing and the schedule text update run on the calling
        // thread inside onCreateView. observeOn then posts the list delivery to a later
        // main-thread message.
        handleIntentExtras()
                .doOnNext(new Consumer<GameLiveRoundResponse.DataBean>() {
                    @Override
                    public void accept(GameLiveRoundResponse.DataBean dataBean) throws Exception {
                        // Sets the schedule text before the round is mapped to its entry list.
                        mTvSchedule.setText(dataBean.getBeginDate());
                    }
                })
                .map(new Function<GameLiveRoundResponse.DataBean, List<GameLiveRoundResponse.DataBean.DatasBean>>() {
                    @Override
                    public List<GameLiveRoundResponse.DataBean.DatasBean> apply(GameLiveRoundResponse.DataBean dataBean) throws Exception {
                        // Keeps only the round's entry list, which becomes the adapter's data.
                        return dataBean.getDatas();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GameLiveRoundResponse.DataBean.DatasBean>>() {
                    @Override
                    public void accept(List<GameLiveRoundResponse.DataBean.DatasBean> datasBeans) throws Exception {
                        Log.d(TAG, "accept: " + datasBeans);
                        // Replaces any existing adapter contents with this round's entries.
                        mAdapter.setNewData(datasBeans);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged, so the list stays empty and the schedule text
                        // may stay unset.
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                    }
                });
    }
}
