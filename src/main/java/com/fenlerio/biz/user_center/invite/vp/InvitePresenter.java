/*
 * Drives the invite screen. start loads the invite info, rejects any status other than "200",
 * passes the response to the view, and then requests the QR image for the first class, all in one
 * chain. getQRCode requests the QR for a class the user picks. Both requests end in
 * QRCodeObserver, which decodes the body into a Bitmap for the view and records each subscription
 * in one CompositeDisposable that onDestroy clears.
 */
package com.fenlerio.biz.user_center.invite.vp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.user_center.invite.model.InviteModel;
import com.jaltavel.component_base.orm.response.user_info.InviteCodeResponse;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

public class InvitePresenter implements InviteContract.IInvitePresenter {
    private static final String TAG = "InvitePresenter";
    private InviteContract.IInviteView view;
    private InviteModel model;
    /**
     * Holds the start chain and every getQRCode subscription. clear disposes them and leaves the
     * container usable.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public InvitePresenter(InviteContract.IInviteView view) {
        model = new InviteModel();

        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        model.getInviteInfo()
                .map(new Function<InviteCodeResponse, InviteCodeResponse>() {
                    @Override
                    public InviteCodeResponse apply(InviteCodeResponse inviteCodeResponse) throws Exception {
                        // For example, status "200" passes through unchanged, while "500" throws
                        // with the server's error message, which QRCodeObserver routes to
                        // onInfoFailed.
                        if (!inviteCodeResponse.getStatusCode().equals("200")) {
                            throw new IllegalArgumentException(inviteCodeResponse.getErrorMsg());
                        }
                        return inviteCodeResponse;
                    }
                })
                .map(new Function<InviteCodeResponse, InviteCodeResponse>() {
                    @Override
                    public InviteCodeResponse apply(InviteCodeResponse inviteCodeResponse) throws Exception {
                        // The view is updated inside map, before the QR request, so the invite
                        // code and class list still appear if the QR call later fails.
                        view.onInfoSucceed(inviteCodeResponse);
                        return inviteCodeResponse;
                    }
                })
                .flatMap(new Function<InviteCodeResponse, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(InviteCodeResponse response) throws Exception {
                        // Uses the first class, the same one the view preselected, with coach and
                        // school ids taken from the stored user.
                        return model.getQRCode(response.getData().getClasses().get(0).getId()
                                , model.readUser().getCoachId()
                                , model.readUser().getSchoolId()
                                , response.getData().getInvitation()
                                , response.getData().getClasses().get(0).getGroupName());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QRCodeObserver());
    }

    @Override
    public void getQRCode(String schoolInviteCode, String className, String classId) {
        model.getQRCode(classId
                , model.readUser().getCoachId()
                , model.readUser().getSchoolId()
                , schoolInviteCode
                , className)
                .subscribe(new QRCodeObserver());
    }

    @Override
    public UserEntity readUser() {
        return model.readUser();
    }

    /**
     * Shared end point for both QR paths. For start it also receives the error from any earlier
     * step of the chain.
     */
    private class QRCodeObserver implements Observer<ResponseBody> {
        @Override
        public void onSubscribe(Disposable d) {
            disposables.add(d);
        }

        @Override
        public void onNext(ResponseBody responseBody) {
            Log.d(TAG, "onNext: " + responseBody);
            // Reads the whole response body into a Bitmap. decodeStream returns null when the
            // bytes are not a decodable image, and that null is passed on to the view.
            final Bitmap bitmap = BitmapFactory.decodeStream(responseBody.byteStream());
            view.onQRCodeSucceed(bitmap);
        }

        @Override
        public void onError(Throwable e) {
            // IllegalArgumentException, raised for a non-"200" status, goes to onInfoFailed; all
            // other errors (the network, the QR request) go to onQRCodeFailed.
            if (e instanceof IllegalArgumentException) {
                view.onInfoFailed(e.getLocalizedMessage());
            } else {
                Log.d(TAG, "onError: " + e.getLocalizedMessage());
                view.onQRCodeFailed(e.getLocalizedMessage());
            }
        }

        @Override
        public void onComplete() {

        }
    }

    @Override
    public void onDestroy() {
        // Disposing stops pending requests so no callback reaches a destroyed view.
        disposables.clear();
    }
}
