/*
 * Drives the comment screen: it holds the homework and student ids, loads comments in pages of up
 * to PAGE_LIMIT, and sends new comments. Each page response is unwrapped to its records, whose
 * text is converted from emoji aliases to Unicode, and each record is then wrapped as a list item
 * typed by comparing its author with the current user. startIndex is the shared paging cursor:
 * zero sends results to the first-page callback, any other value to the append callback, and it
 * grows by each page's size. Every subscription goes into one CompositeDisposable that onDestroy
 * clears.
 */
package com.fenlerio.biz.homework.comment.vp;

import android.util.Log;

import com.fenlerio.biz.homework.comment.model.HomeworkCommentModel;
import com.fenlerio.biz.homework.comment.model.RvCommentMultiItem;
import com.jaltavel.component_base.orm.response.homework.HomeworkAddCommentResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkCommentResponse;
import com.jaltavel.component_base.utils.EmojiUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class HomeworkCommentPresenter implements HomeworkCommentContract.IHomeworkCommentPresenter{
    private static final String TAG = "HomeworkCommentPresente";

    /**
     * Page size requested; e.g. a full first page of 100 items moves startIndex to 100 for the
     * next request.
     */
    private static final int PAGE_LIMIT = 100;

    private HomeworkCommentContract.IHomeworkCommentView view;

    private HomeworkCommentModel model = new HomeworkCommentModel();

    /**
     * Collects both load and send subscriptions so onDestroy can cancel them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private int hwId;
    private int stuId;
    /**
     * Offset of the next page, 0 until the first successful load, and unchanged on failure, so a
     * retry asks for the same page.
     */
    private int startIndex;



    /**
     * Registers itself with the view so the view can call back in; the ids stay 0 until
     * readIntentExtras runs.
     */
    public HomeworkCommentPresenter(HomeworkCommentContract.IHomeworkCommentView view){
        this.view = view;
        view.setPresenter(this);
    }



    @Override
    public void start() {
        // Loads the first page; startIndex is still 0, so the results go to getCommentSucceed.
        getCommentList();
    }

    @Override
    public void getCommentList() {
        disposables.add(model.getComments(hwId, stuId, startIndex, PAGE_LIMIT)
                .map(new Function<HomeworkCommentResponse, List<HomeworkCommentResponse.DataBean>>() {
                    @Override
                    public List<HomeworkCommentResponse.DataBean> apply(@NonNull HomeworkCommentResponse homeworkCommentResponse) throws Exception {
                        // RxJava 2 forbids a null from map, so a null data list becomes an error
                        // that reaches getCommentFailed.
                        return homeworkCommentResponse.getData();
                    }
                }).map(new Function<List<HomeworkCommentResponse.DataBean>, List<RvCommentMultiItem>>() {
            @Override
            public List<RvCommentMultiItem> apply(@NonNull List<HomeworkCommentResponse.DataBean> list) throws Exception {
                Log.d(TAG, "apply: " + list);
                // Parsed once per page; a non-numeric user id throws and goes to the error
                // callback.
                int userId = Integer.parseInt(model.readUser().getUserId());
                List<RvCommentMultiItem> items = new ArrayList<>();
                for(HomeworkCommentResponse.DataBean dataBean:list){
                    // Comments are sent as aliases, so stored text is turned back into Unicode
                    // here, changing the record in place.
                    dataBean.setText(EmojiUtil.toUnicode(dataBean.getText()));
                    items.add(new RvCommentMultiItem(dataBean,userId));
                }
                return items;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RvCommentMultiItem>>() {
                    @Override
                    public void accept(List<RvCommentMultiItem> items) throws Exception {
                        Log.d(TAG, "accept: "+ items);

                        // For example, a first load of 30 items goes to getCommentSucceed and sets
                        // startIndex to 30; a later empty page goes to getCommentSucceedMore with
                        // an empty list and leaves it at 30.
                        if(startIndex == 0){
                            view.getCommentSucceed(items);
                        }else{
                            view.getCommentSucceedMore(items);
                        }
                        // Advanced after the view call, so the branch above sees the offset this
                        // page was requested with.
                        startIndex += items.size();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: "+ throwable.getLocalizedMessage());
                        view.getCommentFailed(throwable.getLocalizedMessage());
                    }
                }));
    }

    @Override
    public void addComment(@Nonnull CommentType type,@Nonnull String content) {
        Log.d(TAG, "addComment: "+ content);
        // getCode gives 0 for PRIVATE_CHAT and 1 for GROUP_MSG.
        disposables.add(model.addComment(hwId, stuId, type.getCode(), content)
                .map(new Function<HomeworkAddCommentResponse, HomeworkAddCommentResponse>() {
                    @Override
                    public HomeworkAddCommentResponse apply(@NonNull HomeworkAddCommentResponse response) throws Exception {
                        // A status code other than "200" becomes an error carrying error_msg, so
                        // the view shows the server's message.
                        if(!response.getStatus_code().equals("200")){
                            throw new IllegalStateException(response.getError_msg());
                        }
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HomeworkAddCommentResponse>() {
                @Override
                public void accept(HomeworkAddCommentResponse response) throws Exception {
                    // Passes the user snapshot so the view can echo the comment without fetching
                    // it again.
                    view.addCommentSucceed(model.readUser());
                    Log.d(TAG, "accept: "+ response);

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.d(TAG, "accept: "+ throwable);
                    view.addCommentFailed(throwable.getLocalizedMessage());
                }
            }));

    }






    /**
     * Numeric codes sent as the comment type field.
     */
    public enum CommentType{
        PRIVATE_CHAT(0),
        GROUP_MSG(1);

        private int code;
        CommentType(int code){
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        @Override
        public String toString() {
            return "CommentType{" +
                    "code=" + code +
                    '}';
        }
    }

    @Override
    public void readIntentExtras(int hwId,int stuId) {
        this.hwId = hwId;
        this.stuId = stuId;
    }


    @Override
    public void onDestroy() {
        // clear disposes every held subscription but, unlike dispose, leaves the container usable.
        disposables.clear();
    }

}
