package com.fenlerio.biz.scientificTrainning.castle.list.vp.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.scientificTraining.CastleListResponse;
import com.jaltavel.component_base.utils.OnItemDelayClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RvCastleListAdapterTest {

    private static CastleListResponse.RankingListBean row(int ranking, String name) {
        CastleListResponse.RankingListBean bean = new CastleListResponse.RankingListBean();
        bean.setRanking(ranking);
        bean.setName(name);
        bean.setCheckpoint(ranking * 2);
        return bean;
    }

    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
    }

    @Test
    public void rankingRowsShowPageOnLoadMoreAndReportClickedPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(rv);
        RvCastleListAdapter adapter = new RvCastleListAdapter();
        final int[] loads = {0};
        final List<String> clicked = new ArrayList<>();
        adapter.setOnLoadMoreListener(() -> loads[0]++, rv);
        adapter.setOnItemClickListener(new OnItemDelayClickListener() {
            @Override
            protected void onItemDelayClick(BaseQuickAdapter a, View view, int position) {
                clicked.add(((CastleListResponse.RankingListBean) a.getItem(position)).getName());
            }
        });
        rv.setAdapter(adapter);

        adapter.setNewData(new ArrayList<>(Arrays.asList(row(4, "Lin"), row(5, "Zhao"))));
        layout(rv);
        ShadowLooper.idleMainLooper();
        // two rows and the load-more row, whose binding asks for the next page once
        assertEquals(3, rv.getChildCount());
        assertEquals("Zhao", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_icl_name)).getText().toString());
        assertEquals("10", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_icl_missions)).getText().toString());
        assertEquals(1, loads[0]);

        adapter.addData(Arrays.asList(row(6, "Wang")));
        adapter.loadMoreEnd(true);
        layout(rv);
        ShadowLooper.idleMainLooper();
        assertEquals(3, rv.getChildCount());
        assertEquals(3, adapter.getItemCount());

        rv.getChildAt(2).performClick();
        assertEquals(Arrays.asList("Wang"), clicked);
    }
}
