package com.fenlerio.biz.practise;

import com.jaltavel.component_base.http.util.RxTransformer;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 找格子练习的出题: QUESTION_COUNT different squares in random order, named as BoardTouchUtil names
 * the touched square.
 */
public class PractiseModel {

    public static final int QUESTION_COUNT = 10;

    public Observable<List<String>> generateData() {
        return Observable.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                List<String> squares = new ArrayList<>();
                for (int square = 0; square < 64; square++) {
                    squares.add(BoardTouchUtil.pos2Str(square));
                }
                Collections.shuffle(squares);
                return new ArrayList<>(squares.subList(0, QUESTION_COUNT));
            }
        }).compose(RxTransformer.<List<String>>switchSchedulers());
    }
}
