/*
 * Holds the selection screen's launch data between the activity and its model. The constructor
 * creates the model, keeps the view and registers itself with that view. persistIntentData stores
 * the response and type, and the two getters return them unchanged. Until persistIntentData runs,
 * both getters return null.
 */
package com.fenlerio.biz.scientific_trainning.highTech.select.activity.vp;

import com.fenlerio.biz.scientificTrainning.highTech.home.HighTechType;
import com.fenlerio.biz.scientificTrainning.highTech.select.activity.vp.IHighTechSelectContract;
import com.fenlerio.biz.scientific_trainning.highTech.select.activity.model.HighTechSelectModel;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechTabOpenStatusResponse;

import javax.annotation.Nonnull;

public class HighTechSelectPresenter implements IHighTechSelectContract.IHighTechSelectPresenter {

    private static final String TAG = "HighTechSelectPresenter";
    private static final int PAGE_LIMIT = 10;
    private int pageStart = 0;

    private IHighTechSelectContract.IHighTechSelectView view;
    private HighTechSelectModel model;

    private HighTechTabOpenStatusResponse openStatusResponse;
    private HighTechType highTechType;

    public HighTechSelectPresenter(IHighTechSelectContract.IHighTechSelectView view) {
        model = new HighTechSelectModel();
        this.view = view;
        // setPresenter is called from inside the constructor, so the view receives this presenter
        // before construction finishes.
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void persistIntentData(@Nonnull HighTechTabOpenStatusResponse openStatusResponse, @Nonnull HighTechType highTechType) {
        this.openStatusResponse = openStatusResponse;
        this.highTechType = highTechType;
    }

    @Override
    public HighTechTabOpenStatusResponse getOpenStatus() {
        return openStatusResponse;
    }

    @Override
    public HighTechType getType() {
        return highTechType;
    }

    @Override
    public void onDestroy() {

    }
}
