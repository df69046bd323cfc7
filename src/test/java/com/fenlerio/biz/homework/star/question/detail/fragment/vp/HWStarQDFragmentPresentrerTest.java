package com.fenlerio.biz.homework.star.question.detail.fragment.vp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlerio.biz.homework.HomeworkLogin;

import com.fenlerio.biz.homework.questionDetail.vp.HWQuestionDetailManager.CurrentMissionStruct;
import com.fenlerio.biz.homework.questionDetail.vp.util.HWConvertUtil;
import com.fenlerio.biz.homework.star.question.detail.fragment.model.struct.HWQuestionStruct;
import com.fenlerio.biz.homework.star.question.list.vp.HWStarQuestionListActivity;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zyjy.Flows;
import com.jaltavel.component_base.http.HttpManager;
import com.jaltavel.component_base.http.config.OkhttpConfig;
import com.jaltavel.component_base.http.engine.HttpEngine;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.http.service.ChessHomeworkService;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarQuestionListResponse;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * A question starred on the stand-in is found among the starred ones and loads as a mission whose
 * answer line is the one a move on the board is checked against; a question with an unknown win
 * condition is refused. In the list of starred questions, a further page that fails to load can be asked
 * for again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HWStarQDFragmentPresentrerTest {

    private final String[] outcome = {null};

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
        HttpManager.init(new HttpEngine.Builder("http://127.0.0.1:8080/ChessCoachService/",
                new OkhttpConfig.Builder().setConnectTimeout(5000).setReadTimeout(5000).setWriteTimeout(5000).build()
                        .getClient())
                .setConverterFactory(GsonConverterFactory.create(GsonProvider.get()))
                .setScalarsConverFactory(ScalarsConverterFactory.create())
                .setCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build());
    }

    private HWStarQDFragmentPresentrer load(HWQuestionStruct struct) throws Exception {
        HWStarQDFragmentPresentrer presenter = new HWStarQDFragmentPresentrer(
                new IHWStarQDFragmentContract.IHWStarQDFragmentView() {
                    @Override public void getMissionSucceed() { outcome[0] = "ok"; }
                    @Override public void getMissionFailed(String msg) { outcome[0] = msg; }
                    @Override public void setPresenter(IHWStarQDFragmentContract.IHWStarQDFragmentPresenter p) { }
                });
        outcome[0] = null;
        presenter.readIntentExtras(struct);
        presenter.start();
        for (int i = 0; i < 100 && (outcome[0] == null || presenter.getCurrMission().getHumanMoveList().isEmpty()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            if ("解析胜利条件发生错误".equals(outcome[0])) {
                break;
            }
        }
        return presenter;
    }

    @Test
    public void aStarredQuestionExpectsItsAnswerAndAnUnknownWinConditionIsRefused() throws Exception {
        ChessHomeworkService service = HttpManager.getInstance().createApi(ChessHomeworkService.class);
        Map<String, String> params = new HashMap<>();
        params.put("relId", "212");
        params.put("userId", "101");
        assertEquals("200", service.starQuestion(params).blockingFirst().getStatus_code());
        params.clear();
        params.put("userId", "101");
        params.put("start", "0");
        params.put("limit", "10");
        HomeworkStarQuestionListResponse.DataBean starred = null;
        for (HomeworkStarQuestionListResponse.DataBean bean : service.getStarQuestionList(params).blockingFirst().getData()) {
            if (bean.getRel_id() == 212) {
                starred = bean;
            }
        }
        assertNotNull(starred);

        HWStarQDFragmentPresentrer presenter = load(HWConvertUtil.convert(starred));
        assertEquals("ok", outcome[0]);
        CurrentMissionStruct mission = presenter.getCurrMission();
        assertEquals(CurrentMissionStruct.WinCondition.CONSISTANCY, mission.getWinCondition());
        assertEquals(CurrentMissionStruct.UserChessColor.USER_WHITE, mission.getUserChessColor());
        assertEquals(Collections.singletonList("Rxd2"), mission.getHumanMoveList());

        HWQuestionStruct unknown = HWConvertUtil.convert(starred);
        unknown.setJudge("7");
        load(unknown);
        assertEquals("解析胜利条件发生错误", outcome[0]);
        // unstarred, so that the old key problems list only what their own test stars
        service.delStarQuestion(params).blockingFirst();
    }

    @Test
    @Config(application = BaseApplication.class)
    public void aFailedLoadOfMoreStarredQuestionsCanBeTriedAgain() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        ChessHomeworkService service = HttpManager.getInstance().createApi(ChessHomeworkService.class);
        Map<String, String> params = new HashMap<>(Map.of("relId", "212", "userId", "101"));
        service.starQuestion(params).blockingFirst();
        // the app's engine, with the network gone after the first page of starred questions
        int[] pages = {0};
        HomeworkLogin.engineWith(chain -> {
                    if (chain.request().url().encodedPath().endsWith("homework/getKeyProblemList.do") && ++pages[0] > 1) {
                        throw new IOException("网络连接失败");
                    }
                    return chain.proceed(chain.request());
                });
        try {
            RecyclerView starred = Robolectric.buildActivity(HWStarQuestionListActivity.class).setup().get()
                    .findViewById(R.id.rv_ahwq);
            assertTrue(Flows.settleUntil(10000, () -> starred.getAdapter().getItemCount() > 1
                    && Flows.shows(starred, "加载失败，点击重试")));
        } finally {
            startServer();
            service.delStarQuestion(params).blockingFirst();
        }
    }
}
