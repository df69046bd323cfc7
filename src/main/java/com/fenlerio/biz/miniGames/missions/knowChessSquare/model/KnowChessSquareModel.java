package com.fenlerio.biz.miniGames.missions.knowChessSquare.model;

import com.fenlerio.utils.ChessBoardUtil;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusEntity;

import io.reactivex.Observable;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 认识棋盘: 出题. Each run asks for QUESTION_COUNT different squares of the board, in random order,
 * named the way the board's squares read ("a1" .. "h8").
 */
public class KnowChessSquareModel extends BaseModel {

    /** The view counts answers out of 15. */
    public static final int QUESTION_COUNT = 15;

    public Observable<List<String>> generateData() {
        return Observable.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                List<String> squares = new ArrayList<>();
                for (int square = 0; square < 64; square++) {
                    squares.add(ChessBoardUtil.square2Str(square));
                }
                Collections.shuffle(squares);
                return new ArrayList<>(squares.subList(0, QUESTION_COUNT));
            }
        }).compose(RxTransformer.<List<String>>switchSchedulers());
    }

    public OpenstatusEntity readOpenstatus() {
        return LitePal.findLast(OpenstatusEntity.class);
    }
}
