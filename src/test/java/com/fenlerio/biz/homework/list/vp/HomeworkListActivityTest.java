package com.fenlerio.biz.homework.list.vp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenlerio.biz.homework.HomeworkLogin;
import com.fenlerio.biz.homework.details.vp.HomeworkDetailsActivity;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.Flows;
import com.jaltavel.component_base.http.HttpManager;
import com.jaltavel.component_base.http.service.ChessHomeworkService;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A pupil's homework list comes from the stand-in through its presenter and opens a homework;
 * once its questions are answered right, its record watched and its game played, it is listed among the finished,
 * counted in the class.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkListActivityTest {

    @Test
    public void aPupilSeesHisHomeworkAndOpensIt() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        HomeworkListActivity list = Robolectric.buildActivity(HomeworkListActivity.class).setup().get();
        RecyclerView unfinished = list.findViewById(R.id.rv_ahwl_unfinished);
        assertTrue(Flows.settleUntil(10000, () -> unfinished.getAdapter().getItemCount() > 0));
        assertTrue(Flows.settleUntil(2000, () -> Flows.shows(unfinished, "Opening drills")));

        unfinished.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals(HomeworkDetailsActivity.class.getName(), Flows.nextStarted(3000).getComponent().getClassName());
    }

    /** A load-more at offset 0 while the tab's first page is still coming (old rows shown) adds no row twice. */
    @Test
    public void twoFirstPageRepliesListEachHomeworkOnce() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        HomeworkListActivity list = Robolectric.buildActivity(HomeworkListActivity.class).setup().get();
        BaseQuickAdapter<?, ?> unfinished = (BaseQuickAdapter<?, ?>) ((RecyclerView) list.findViewById(R.id.rv_ahwl_unfinished)).getAdapter();
        assertTrue(Flows.settleUntil(10000, () -> unfinished.getData().size() > 0));
        int rows = unfinished.getData().size();

        HomeworkListPresenter presenter = new HomeworkListPresenter(list);
        presenter.resetStart(HomeworkListPresenter.HomeworkStatus.UNFINISHED);
        presenter.getHomeworkList();
        presenter.getHomeworkList();
        Flows.settleUntil(3000, () -> false);
        assertEquals(rows, unfinished.getData().size());
    }

    @Test
    public void aFinishedHomeworkIsListedAmongTheFinished() throws Exception {
        HomeworkLogin.as("pupil3", "pupil123");
        ChessHomeworkService service = HttpManager.getInstance().createApi(ChessHomeworkService.class);
        for (String ex : new String[]{"211", "212"}) {
            service.updateQuestionProgress(new HashMap<>(Map.of("userId", "103", "hwId", "201", "type", "0", "exId", ex,
                    "exerResult", "1"))).blockingFirst();
        }
        service.updateChessManualProgress(new HashMap<>(Map.of("userId", "103", "hwId", "201", "type", "2", "exId", "221",
                "chessProg", "100.0"))).blockingFirst();
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:8080/ChessCoachService/manual/insertChip.do")
                .post(new FormBody.Builder().add("userId", "103").build()).build()).execute().close();
        HomeworkListActivity list = Robolectric.buildActivity(HomeworkListActivity.class).setup().get();
        list.findViewById(R.id.tv_ahwl_finished).performClick();
        RecyclerView finished = list.findViewById(R.id.rv_ahwl_finished);
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(finished, "Opening drills") && !Flows.shows(finished, "0/3完成")));
    }
}
