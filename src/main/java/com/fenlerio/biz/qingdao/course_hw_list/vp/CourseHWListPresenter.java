/*
 * Loads a course's homework list through CourseHWListModel and reports it to the view. The
 * response is unwrapped in a map step: a status code other than "200" becomes an exception, so
 * both network failures and server-side errors end in the view's failure callback. Each request's
 * Disposable is collected, and onDestroy clears them so callbacks stop after the screen goes away.
 */
package com.fenlerio.biz.qingdao.course_hw_list.vp;

import com.fenlerio.biz.qingdao.course_hw_list.model.CourseHWListModel;
import com.jaltavel.component_base.orm.response.qingdao.HWListResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

public class CourseHWListPresenter implements CourseHWListContract.ICourseHWListPresenter
{
    private static final String TAG = "CourseHWListPresenter";

    private CourseHWListContract.ICourseHWListView view;
    private CourseHWListModel model;
    /**
     * Holds the subscription of every getHomeworkList call. Repeated calls from onResume each add
     * one.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public CourseHWListPresenter(CourseHWListContract.ICourseHWListView view)
    {
        this.model = new CourseHWListModel();
        this.view = view;
        // The presenter registers itself with the view here, so the view gets its presenter
        // reference as a side effect of construction.
        this.view.setPresenter(this);
    }

    @Override
    public void getHomeworkList(int cid,
                                int type)
    {
        model.getHWList(cid, type)
                .map(new Function<HWListResponse, List<HWListResponse.DataBean>>()
                {
                    @Override
                    public List<HWListResponse.DataBean> apply(HWListResponse hwListResponse) throws Exception
                    {
                        // Only the exact string "200" counts as success. Throwing inside map turns
                        // any other code, such as "500", into an onError call carrying the
                        // server's error message.
                        if (!hwListResponse.getStatusCode().equals("200"))
                        {
                            throw new IllegalStateException(hwListResponse.getErrorMsg());
                        }
                        else
                        {
                            return hwListResponse.getData();
                        }
                    }
                })
                .subscribe(new Observer<List<HWListResponse.DataBean>>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        // Storing the Disposable at subscribe time lets onDestroy cancel a request
                        // that is still in flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<HWListResponse.DataBean> dataBeans)
                    {
                        view.onHomeworkListSucceed(dataBeans);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Passes the throwable's localized message. For a non-"200" status this is
                        // the server's error text raised in map.
                        view.onHomeworkListFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    @Override
    public void start()
    {

    }

    @Override
    public void onDestroy()
    {
        // clear() disposes every collected subscription, and the container stays usable if more
        // are added.
        disposables.clear();
    }
}
