/*
 * Loads question strings from PractiseModel into a queue and shows its first three items in the
 * view's three slots. start fills the queue and shows the first questions, and nextQuestion drops
 * the head and refreshes all three slots.
 */
package com.fenlerio.biz.practise;

import android.util.Log;
import android.widget.Toast;

import com.fenlerio.zyjy.BaseApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.LinkedList;
import java.util.List;

public class PractisePresenter implements PractiseContract.IPractisePresenter {

    private static final String TAG = "PractisePresenter";
    private PractiseContract.IPractiseView view;
    /**
     * The head of this list is the current question, and the next two items fill slots two and
     * three.
     */
    private LinkedList<String> questions = new LinkedList<>();

    private PractiseModel model = new PractiseModel();

    public PractisePresenter(PractiseContract.IPractiseView view) {
        this.view = view;
        // Registers itself with the view, so the view can call back into this presenter.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // observeOn moves the results to the main thread, so the view setters and the Toast run on
        // the UI thread.
        model.generateData().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> squares) throws Exception {
                        Log.d(TAG, "onNext: " + squares);
                        // addAll appends, so a second call to start adds the new questions after
                        // any that remain.
                        questions.addAll(squares);

                        firstQuestion();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "onError: " + throwable.getLocalizedMessage());
                    }
                });

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setFirst() {
        // When the queue is empty, the first slot is cleared and a toast reports that all
        // questions are answered.
        if (!questions.isEmpty()) {
            view.setIvFirst(questions.getFirst());
        } else {
            view.setIvFirst("");

            Toast.makeText(BaseApplication.getContext(), "全部习题回答完毕!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setSecond() {
        // For example, with ["a","b"] the second slot shows "b", while setThird clears the third
        // slot.
        if (questions.size() >= 2) {
            view.setIvSecond(questions.get(1));
        } else {
            view.setIvSecond("");
        }
    }

    @Override
    public void setThird() {
        if (questions.size() >= 3) {
            view.setIvThird(questions.get(2));
        } else {
            view.setIvThird("");
        }
    }

    @Override
    public void nextQuestion() {
        // removeFirst throws NoSuchElementException when the list is empty, so a question must
        // remain. For example, [a,b,c,d] becomes [b,c,d], which then shows b, c and d.
        questions.removeFirst();

        setFirst();
        setSecond();
        setThird();
    }

    @Override
    public void firstQuestion() {

        // Fills the slots without consuming an item. With a single question, slots two and three
        // get "".
        setFirst();
        setSecond();
        setThird();
    }
}
