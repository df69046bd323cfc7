/*
 * Declares the two sides of the chess homework screen. The view receives progress text, a first
 * page, further pages or an error message. The presenter holds the ids, loads pages, reports the
 * last reqType and checks student info before navigation.
 */
package com.fenlerio.biz.homework.chess.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.homework.HomeworkChessResponse;
import com.jaltavel.component_base.orm.response.mainPage.StudentInfoResponse;

import io.reactivex.Observable;

import java.util.List;

public interface HomeworkChessContract {
    interface IHomeworkChessView extends BaseView<IHomeworkChessPresenter> {
        //进度
        void onProgress(String progress);
        //成功
        void succeed(List<HomeworkChessResponse.DataBean> dataBeans);
        //成功更多
        void succeedMore(List<HomeworkChessResponse.DataBean> dataBeans);
        //失败
        void failed(String error_msg);

    }

    interface IHomeworkChessPresenter extends BasePresenter {
        //解析意图属性
        void readIntentExtras(int hwId, int stuId);
        //获取象棋课业
        void getHomeworkChess();
        //获取返回状态
        int getReqType();
        //检验学生信息情况
        Observable<StudentInfoResponse> checkStudentInfo();
    }
}
